/*
 * Holds the five strings of one class row as given; ClassAdapter shows class_name and course_name
 * from them.
 */
package com.WelvaVik;

class Myclass {
    String class_id;
    String class_name;
    String course_id;
    String course_name;
    String class_time;

    public Myclass(String class_id, String class_name, String course_id, String course_name, String class_time) {

        this.class_id = class_id;
        this.class_name = class_name;
        this.course_id = course_id;
        this.course_name = course_name;
        this.class_time = class_time;
    }
}
