package com.valrato.userpromotion.Models;

/**
 * One chat row. to_separate 0 is the assistant's answer, any other value the user's question.
 */
public class Chat_model {

    String msg;

    int to_separate;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTo_separate() {
        return to_separate;
    }

    public void setTo_separate(int to_separate) {
        this.to_separate = to_separate;
    }
}
