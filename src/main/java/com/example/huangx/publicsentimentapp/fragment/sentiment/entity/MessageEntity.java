/*
 * Payload for a sentiment message holding two lists, replies in mess and instructions in
 * instruction. Entries in both lists are made of a name, a time and content.
 */
package com.example.huangx.publicsentimentapp.fragment.sentiment.entity;

import com.example.huangx.publicsentimentapp.http.HttpResultBean;

import java.util.List;

/**
 * 舆情消息的回复(mess)和批示(instruction)
 */
public class MessageEntity extends HttpResultBean<MessageEntity> {
    private List<MessBean> mess;
    private List<InstructionBean> instruction;

    public List<MessBean> getMess() {
        return mess;
    }

    public List<InstructionBean> getInstruction() {
        return instruction;
    }

    public static class MessBean {
        private String name;
        private String time;
        private String content;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Adds no fields, so instruction entries carry exactly the name, time and content of MessBean.
     */
    public static class InstructionBean extends MessBean {
    }
}
