<?php
// Course server stand-in (see store.php): removes a course and its pictures.
require __DIR__ . '/store.php';
$id = course_id();
unset($courses[$id]);
delete_pictures($id);
save_courses($courses);
echo 'deleted';
