<?php
require __DIR__ . '/store.php';
$id = uniqid();
$courses[$id] = course($id, save_picture($id, 'image'));
save_courses($courses);
echo $id;
