/*
 * Reply and instruction lists for a report, shaped like MessageEntity. Both entry types extend
 * MessageEntity.MessBean and add nothing.
 */
package com.example.huangx.publicsentimentapp.fragment.weekly.entity;

import com.example.huangx.publicsentimentapp.fragment.sentiment.entity.MessageEntity;
import com.example.huangx.publicsentimentapp.http.HttpResultBean;

import java.util.List;

/**
 * 报告的留言(mess)和批示(instruction)
 */
public class ReportMessageEntity extends HttpResultBean<ReportMessageEntity> {
    private List<MessBean> mess;
    private List<InstructionBean> instruction;

    public List<MessBean> getMess() {
        return mess;
    }

    public List<InstructionBean> getInstruction() {
        return instruction;
    }

    /**
     * Shadows MessageEntity.MessBean inside this class, so MessBean here always means this
     * subclass.
     */
    public static class MessBean extends MessageEntity.MessBean {
    }

    public static class InstructionBean extends MessageEntity.MessBean {
    }
}
