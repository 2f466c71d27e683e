CREATE DATABASE IF NOT EXISTS attendance_bfar;
USE attendance_bfar;
CREATE TABLE IF NOT EXISTS employees (
    username VARCHAR(50) PRIMARY KEY,
    password VARCHAR(60) NOT NULL,
    fingerprint VARCHAR(100) NOT NULL
);
ALTER TABLE employees MODIFY password VARCHAR(60) NOT NULL;
