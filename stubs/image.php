<?php
// Course server stand-in (see store.php): serves a stored picture.
require __DIR__ . '/store.php';
header('Content-Type: image/jpeg');
readfile("$dir/" . basename($_GET['f'] ?? ''));
