package me.gall.sgp.sdk.service;

import com.badlogic.gdx.pay.Transaction;

import me.gall.sgp.node.exception.SgpException;

/**
 * Handles a gdx-pay Transaction. Unsupported notification types raise SgpException.
 */
public interface PaymentCallbackService {

    /**
     * 执行通知回调
     *
     * @param transaction 交易详情
     * @throws SgpException 该类型的通知不被支持
     */
    void doCallback(Transaction transaction) throws SgpException;
}
