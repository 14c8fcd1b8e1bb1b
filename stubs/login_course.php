<?php
// Course server stand-in: says success only for the admin account of COURSES_ADMIN_USER and
// COURSES_ADMIN_PASSWORD.
$user = getenv('COURSES_ADMIN_USER');
$ok = $user !== false && ($_POST['username'] ?? '') === $user && ($_POST['password'] ?? '') === getenv('COURSES_ADMIN_PASSWORD');
echo $ok ? 'success' : 'denied';
