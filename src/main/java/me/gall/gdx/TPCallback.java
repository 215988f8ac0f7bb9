package me.gall.gdx;

/**
 * Either callback may arrive on a thread other than the caller's, per the notes below.
 */
public interface TPCallback {
    
    /**
     * 当接口调用成功时调用。第三方可能在其它线程调用该接口。
     *
     * @param data jsondata
     */
    public void onSuccess(String data);

    /**
     * 当接口调用失败时调用。第三方可能在其它线程调用该接口。
     */
    public void onFailed(String msg);
}
