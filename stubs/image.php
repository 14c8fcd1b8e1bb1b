<?php
require __DIR__ . '/store.php';
header('Content-Type: image/jpeg');
readfile("$dir/" . basename($_GET['f'] ?? ''));
