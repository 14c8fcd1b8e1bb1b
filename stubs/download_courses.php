<?php
require __DIR__ . '/store.php';
header('Content-Type: application/json');
echo json_encode(array_values($courses));
