/*
 * Holds a faqs reply as nested lists: the top level carries an error flag, a message and the
 * categories, and each category carries its name and its question-answer entries. Nothing here
 * sets the fields, so whatever parses the reply fills them, keyed by field names such as
 * category_name.
 */
package com.telrolio.pojo;

import java.util.List;

/**
 * Reply of faqs: questions grouped by category. Answers are HTML.
 */
public class Faq {

    private boolean error;
    private String message;
    private List<DataBean> data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String category_name;
        private List<CategoryDataBean> category_data;

        public String getCategory_name() {
            return category_name;
        }

        public List<CategoryDataBean> getCategory_data() {
            return category_data;
        }

        public static class CategoryDataBean {

            private String question;
            private String answer;

            public String getQuestion() {
                return question;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
