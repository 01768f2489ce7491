package com.elvano.sdk.platform.module.regist.form;

/**
 * 为视图组件添加的监听事件
 */
public interface SubmitListener {

    /**
     * 
     * 提交方法
     */
    public void onSubmit(String param);
}
