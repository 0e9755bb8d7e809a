package com.torrerel.zcqapp.comment.model;

/**
 * Report reasons.
 */
public class CommentReportID {

    /**
     * One report reason: its value sent to the server and its label.
     */
    public static class RecordsBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
