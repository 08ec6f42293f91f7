/*
 * Base URL and endpoint path constants; baseUrl ends in a slash, so appending a path forms the
 * full address.
 */
package bralelio.vgyug.vyrq.entity;

public class ApiConfig {

    public static final String baseUrl = "http://ads.example/m/";

    // 隐私协议
    public static final String getPolicyInfo = "api/getPolicyInfo";
    // 查询广告配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
