<?php
// Course server stand-in (see store.php): the courses as a JSON array.
require __DIR__ . '/store.php';
header('Content-Type: application/json');
echo json_encode(array_values($courses));
