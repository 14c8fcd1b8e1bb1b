<?php
// Course server stand-in (see store.php): a new picture (new_image) replaces the stored one;
// without it the course keeps its image.
require __DIR__ . '/store.php';
$id = course_id();
$image = $courses[$id]['image'];
if (isset($_FILES['new_image'])) {
    delete_pictures($id);
    $image = save_picture($id, 'new_image');
}
$courses[$id] = course($id, $image);
save_courses($courses);
echo $id;
