package bralelio.vgyug.vyrq.entity;

import bralelio.vgyug.vyrq.App;

import f.r;
import f.x.b0;

import java.util.HashMap;

import sxdriu.xin.woiosd.R;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    private ChannelIdConfig() {
    }

    /**
     * Lookup is by exact channel string; "tecent" must match the resource value as spelled.
     */
    private static final HashMap<String, Integer> values = b0.e(
            r.a("huawei", 8),
            r.a("vivo", 9),
            r.a("xiaomi", 11),
            r.a("oppo", 12),
            r.a("tecent", 13),
            r.a("wandoujia", 14),
            r.a("three", 15),
            r.a("baidu", 16),
            r.a("meizu", 17)
    );

    /**
     * Returns null when the channel resource is not one of the keys above, so callers unboxing to
     * int would throw.
     */
    public static final Integer getValue() {
        //获取渠道
        String channel = App.getContext().getString(R.string.channel);
        return values.get(channel);
    }
}
