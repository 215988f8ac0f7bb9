package me.gall.sgp.sdk.service;

import com.badlogic.gdx.pay.Transaction;

import java.util.Collection;

import me.gall.sgp.node.exception.NotSupportedStoreException;
import me.gall.sgp.sdk.entity.app.ChargePoint;

/**
 * 支付服务
 * 与{@link com.badlogic.gdx.pay.PurchaseManager}处理方式相同， 处理在service中进行，仅进行支付结果校验也错误回调
 * <br/><br/><hr/>
 *     错误均抛出{@link com.badlogic.gdx.pay.PurchaseSystem}
 * <hr/>
 * @see {@link Transaction}
 * @see {@link  com.badlogic.gdx.pay.PurchaseSystem }
 */

public interface PurchaseService {

    /**
     * Totalpay商店名称
     */
    public static final String STORE_NAME_TOTALPAY = "Totalpay";
    /** 移动商店*/
    public static final String STORE_NAME_MM = "MM";
    /** 苹果iOS商店*/
    public static final String STORE_NAME_IOS_APPLE = "AppleiOS";

    /**
     * 上层业务获取商店支持信息
     * <br/><br/><hr/>
     * @return 支持的支付方式
     */
    public Collection<String> getSupportedStores();

    /**
     * 上层业务使用, 校验支付结果，如果校验失败, 或者不支持的店铺, 则抛出异常
     *
     * @param store 商店名称(设置store中定义STORE_NAME_*)
     * @param transaction 交易详情, 可以从中获得该单的唯一识别码
     * @return 支付是否有效
     * @throws {@link com.badlogic.gdx.pay.PurchaseSystem} 支付错误时抛出
     * @throws  {@link NotSupportedStoreException} 不支持的商铺
     */

    public boolean getPaymentResult(String store, Transaction transaction) throws NotSupportedStoreException;

    /**
     * 获取充值选项
     * @param store 商店名称
     * @return 对应商店下所有的充值点
     */
    public Collection<ChargePoint> getAvailableChargePoints(String store);

    /**
     * @param store 支付平台
     * @param playerId 角色Id
     * @return 是否是首冲用户
     */
    public boolean isFirstCharge(String store, String playerId);

    /**
     * @param store 支付平台
     * @param playerId 角色Id
     * @return 充值次数
     */
    public int getChargeTimes(String playerId, String store);

    /**
     * @param playerId 角色Id
     * @return 支付价格合计
     */
    public int getTotalChargeCost(String playerId);

    /**
     * 根据玩家角色Id获取商店信息，显示 如果有一次首参则优先于二次充值
     *
     * @param playerId 角色Id
     * @return 商店信息
     */
    public Collection<ChargePoint> getVisibleChargePoints(String playerId);

    /**
     * @param playerId 角色Id
     * @return 商店信息
     * @deprecated 有拼写的bug
     */
    @Deprecated
    public Collection<ChargePoint> getVisilableChargePoints(String playerId);

}
