package com.syrelor.photo.editor.face.view;

/**
 * Button callbacks for the no-network, no-face and busy screens, plus onCutFail for a failed cut.
 */
public interface QueueTaskFailCallBack {

    //无网络退出会调
    void onAINoNetCloseBtnClick();

    //无网络去设置按钮
    void onAINoNetSettingBtnClick();

    //无网络重新试试
    void onAINoNetTryAgainBtnClick();

    //无人脸页面选择按钮
    void onAINoFaceBtnClick();

    //无人脸页面关闭按钮
    void onAINoFaceCloseBtnClick();

    //Busy重新试试
    void onBusyTyrAgainBtnClick();

    //Busy关闭
    void onBusyCloseBtnClose();

    //Cut false
    void onCutFail();
}
