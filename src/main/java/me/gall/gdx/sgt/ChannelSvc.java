/*
 * Pushes and pops public-channel messages through OurGame.sgt.asynCall. setChannelTask pushes a
 * content string tagged "ChannelType" and ignores both the result and any failure.
 * getMinuteMessage pops the messages dating from one minute before the given time. It then copies
 * their contents into the static MainCity.ChannelArray.
 */
package me.gall.gdx.sgt;

import com.badlogic.gdx.utils.Array;

import java.util.List;

import me.gall.sgp.sdk.entity.app.Message;
import me.gall.sgt.libgdx.core.SGPManager;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.MainCity;

public class ChannelSvc {
    public static void setChannelTask(final String channelId, final String content) {
        RPC<Boolean> getExcuteTask = new RPC.DefaultRPC<Boolean>() {
            @Override
            public Boolean call(SGPManager sgp) throws Throwable {
                return sgp.getPublicChannelService().pushMessage(channelId, "ChannelType", content);
            }

            @Override
            public void onSucceed(Boolean result) {
            }

            @Override
            public void onFailed(Throwable error) {
            }
        };
        OurGame.sgt.asynCall(getExcuteTask);
    }

    public static void getMinuteMessage(final String channelId, final Long time) {
        RPC<List<Message>> getChannelTasksRpc = new RPC.DefaultRPC<List<Message>>() {
            @Override
            public List<Message> call(SGPManager sgp) throws Throwable {
                // The time is taken as milliseconds, and 1000 * 60 subtracts one minute. For
                // example, a time of 120000 queries from 60000.
                Long getTime = time - 1000l * 60;
                return sgp.getPublicChannelService().popMessage(channelId, getTime.longValue());
            }

            @Override
            public void onSucceed(List<Message> result) {
                // A null or empty result leaves the previous ChannelArray contents untouched
                // instead of clearing them.
                if (result == null || result.size() == 0) {
                    return;
                } else {
                    // The array is created on first use with a capacity equal to the result size.
                    // Otherwise it is reused and cleared, so it holds only the latest batch.
                    if (MainCity.ChannelArray == null) {
                        MainCity.ChannelArray = new Array<String>(result.size());
                    } else {
                        MainCity.ChannelArray.clear();
                    }
                    for (int i = 0; i < result.size(); i++) {
                        MainCity.ChannelArray.add(result.get(i).getContent());
                    }
                }
            }

            @Override
            public void onFailed(Throwable error) {
            }
        };
        OurGame.sgt.asynCall(getChannelTasksRpc);
    }
}
