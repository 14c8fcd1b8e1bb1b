<?php
// Course server stand-in (see store.php): stores a new course and its picture; answers its id.
require __DIR__ . '/store.php';
$id = uniqid();
$courses[$id] = course($id, save_picture($id, 'image'));
save_courses($courses);
echo $id;
