/*
 * Pooled Runnable that runs one RPC's call, then posts the outcome back to the main thread with
 * Gdx.app.postRunnable. set must fill rpc and isSyn before run. The posted task stops the shared
 * SGT's loading when isSyn is true, invokes onSucceed or onFailed, and frees the instance to
 * Pools, whose reset clears both fields.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class NetRun implements Runnable, Pool.Poolable
{
    /**
     * Shared by every instance; it must be assigned before any run, since both call and
     * stopLoading go through it.
     */
    static SGT sgt;
    private  RPC rpc;
    private  boolean isSyn;

    public  void set(RPC rpc, boolean isSyn)
    {
        this.rpc=rpc;
        this.isSyn=isSyn;
    }

    @Override
    public void run()
    {
        try
        {
            // do network io stuff
            final Object result =rpc.call(sgt.sgp);
            // return response back to main thread
            Gdx.app.postRunnable(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        if(isSyn) sgt.stopLoading();
                        rpc.onSucceed(result);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // The instance is freed only here, after the callback, so the pool does
                        // not hand it out again while rpc and isSyn are still in use.
                        Pools.free(NetRun.this);
                    }
                }
            });
        }
        catch (final Throwable e)
        {
            // Any Throwable from call, Errors included, is routed to onFailed; exceptions thrown
            // by the callbacks themselves are only printed.
            e.printStackTrace();
            Gdx.app.postRunnable(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        if(isSyn) sgt.stopLoading();
                        rpc.onFailed(e);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        Pools.free(NetRun.this);
                    }
                }
            });
        }
    }

    @Override
    public void reset()
    {
        rpc=null;
        isSyn=false;
    }
}
