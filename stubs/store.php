<?php
// Stand-in for the course server, run by PHP's built-in server (see README). The courses are kept
// in courses.json and their pictures beside it, in the folder COURSES_DATA (default stubs/data).
$dir = getenv('COURSES_DATA') ?: __DIR__ . '/data';
is_dir($dir) || mkdir($dir, 0777, true);
$file = "$dir/courses.json";
$courses = is_file($file) ? json_decode(file_get_contents($file), true) : [];

function save_courses($courses) {
    global $file;
    file_put_contents($file, json_encode($courses));
}

// The posted id of a stored course; any other id ends the request with 404.
function course_id() {
    global $courses;
    $id = $_POST['id'] ?? '';
    if (!isset($courses[$id])) {
        http_response_code(404);
        exit('no such course');
    }
    return $id;
}

// Stores the uploaded file of this form field as the course's picture and gives its address.
function save_picture($id, $field) {
    global $dir;
    $name = "$id-" . uniqid() . '.jpg';
    move_uploaded_file($_FILES[$field]['tmp_name'], "$dir/$name");
    return "http://{$_SERVER['HTTP_HOST']}/image.php?f=$name";
}

function delete_pictures($id) {
    global $dir;
    array_map('unlink', glob("$dir/$id-*.jpg"));
}

function course($id, $image) {
    return ['id' => $id, 'name' => $_POST['name'], 'link_url' => $_POST['link_url'],
        'course_date' => $_POST['course_date'], 'image' => $image];
}
