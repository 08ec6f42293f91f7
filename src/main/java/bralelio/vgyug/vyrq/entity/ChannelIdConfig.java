/*
 * Turns the build's channel string resource into a numeric channel id through a fixed static
 * table. The singleton INSTANCE holds no state of its own; getValue reads the resource from the
 * App instance on each call.
 */
package bralelio.vgyug.vyrq.entity;

import bralelio.vgyug.vyrq.App;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import sxdriu.xin.woiosd.R;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    private ChannelIdConfig() {
    }

    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(
            TuplesKt.to("huawei", 8),
            TuplesKt.to("vivo", 9),
            TuplesKt.to("xiaomi", 11),
            TuplesKt.to("oppo", 12),
            TuplesKt.to("tecent", 13),
            TuplesKt.to("wandoujia", 14),
            TuplesKt.to("three", 15),
            TuplesKt.to("baidu", 16),
            TuplesKt.to("meizu", 17)
    );

    public static final Integer getValue() {
        //获取渠道
        String channel = App.getInstance().getString(R.string.channel);
        // Returns null for a channel string outside the table's nine keys.
        return values.get(channel);
    }
}
