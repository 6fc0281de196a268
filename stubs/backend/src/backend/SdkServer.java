// Stand-in for the in-house SDK's server (com.drabevia.sdk.mduisdk): a small local replacement, written
// from the SDK's callers (AdManager, AdStatistics, RefreshTask), keeping its state in memory. Not the real service.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves /sdk/&lt;name&gt; on BackendServer's port: init (config and ad slot ids), screenshot (the
 * screenshot task list), event, task_event, cpa and refresh (recorded events) as JSON
 * {"code":1,"msg":...,"data":...} (code 0 is a refusal), and tasks/&lt;kind&gt; (the H5 task pages).
 */
public class SdkServer {
    /** Screenshot tasks: {id, title, reward}. */
    static final String[][] SCREENSHOT_TASKS = {{"1", "关注公众号并截图", "100"}, {"2", "下载体验并截图", "200"}};
    /** Task pages by kind: title, then {link, text} pairs. */
    static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("common", new String[]{"任务列表",
                "javascript:midong.loadRewardVideo()", "看视频领奖励",
                "mdtec://jumpNewPage?title=%E9%98%85%E8%AF%BB%E4%BB%BB%E5%8A%A1&pageUrl=http://127.0.0.1:8083/sdk/tasks/read", "阅读任务",
                "mdtec://openApp?packageName=com.melnovio.wifi&isDoActivedTask=1&time=30", "体验应用30秒"});
        PAGES.put("wechat", new String[]{"微信任务",
                "mdtec://openMiniProgram?userName=gh_0001&path=pages/index", "打开小程序",
                "mdtec://shareMiniProgram?userName=gh_0001&path=pages/index&title=share", "分享小程序"});
        PAGES.put("yyz", new String[]{"应用体验",
                "mdtec://openApp?packageName=com.melnovio.wifi&isDoActivedTask=1&time=60", "体验应用60秒"});
        PAGES.put("read", new String[]{"阅读任务", "mdtec://taskFinish", "读完了"});
    }

    private final Gson gson = new Gson();
    private final Set<String> users = new HashSet<>();
    private final List<Map<String, String>> events = new ArrayList<>();

    public synchronized void reset() {
        users.clear();
        events.clear();
    }

    /** The events received so far (each with "name": event, task_event, cpa or refresh). */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/sdk/".length());
            Map<String, String> p = new HashMap<>();
            BackendServer.parseForm(ex.getRequestURI().getRawQuery(), p);
            BackendServer.parseForm(new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            String type = "application/json;charset=utf-8";
            String body;
            synchronized (this) {
                if (name.startsWith("tasks/")) {
                    type = "text/html;charset=utf-8";
                    body = page(name.substring(6), p);
                } else {
                    body = gson.toJson(route(name, p));
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(String name, Map<String, String> p) {
        String appId = p.getOrDefault("app_id", ""), userId = p.getOrDefault("user_id", "");
        if ("init".equals(name)) {
            if (appId.isEmpty() || p.getOrDefault("app_key", "").isEmpty()) {
                return reply(0, "缺少app_id或app_key", null);
            }
            if (userId.isEmpty()) {
                return reply(0, "缺少user_id", null);
            }
            users.add(appId + "/" + userId);
            return reply(1, "成功", BackendServer.map("tt_app_id", "tt_" + appId, "banner_ad_key", appId + "_banner",
                    "reward_ad_key", appId + "_reward", "interaction_ad_code_id", appId + "_interaction", "tip_disabled", "0"));
        }
        if (!users.contains(appId + "/" + userId)) {
            return reply(0, "未初始化", null);
        }
        switch (name) {
            case "screenshot":
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] t : SCREENSHOT_TASKS) {
                    list.add(BackendServer.map("id", Integer.parseInt(t[0]), "title", t[1], "reward", Integer.parseInt(t[2])));
                }
                return reply(1, "成功", list);
            case "event":
            case "task_event":
            case "cpa":
            case "refresh":
                Map<String, String> e = new HashMap<>(p);
                e.put("name", name);
                events.add(e);
                return reply(1, "已记录" + events.size() + "条", null);
            default:
                return reply(0, "接口不存在", null);
        }
    }

    /** The task page of one kind, with the functions the SDK calls in it; "" for an unknown kind. */
    private String page(String kind, Map<String, String> p) {
        String[] page = PAGES.get(kind);
        if (page == null) {
            return "";
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(page[0]).append("</title></head><body><h3>").append(page[0]).append("</h3>");
        if (!"read".equals(kind) && !users.contains(p.getOrDefault("app_id", "") + "/" + p.getOrDefault("user_id", ""))) {
            html.append("<p>未初始化</p>");
        } else {
            html.append("<ul>");
            for (int i = 1; i < page.length; i += 2) {
                html.append("<li><a href=\"").append(page[i]).append("\">").append(page[i + 1]).append("</a></li>");
            }
            html.append("</ul>");
        }
        return html.append("<p id=\"state\"></p><script>function show(s){document.getElementById('state').textContent=s}")
                .append("function loadRewardVideoResult(ok){show(ok==1?'视频已就绪':'视频加载失败')}")
                .append("function rewardVideoPlayComplete(codeId,extra){show('视频看完了')}")
                .append("function refreshProgress(n){show('进度'+n)}function tb618Result(s){show(s)}</script></body></html>")
                .toString();
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return BackendServer.map("code", code, "msg", msg, "data", data);
    }
}
