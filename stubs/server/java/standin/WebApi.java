// Stand-in for the app's backend (test support, not a product file): the web pages of the app's hosts.
package standin;

/**
 * The pages the app opens on its own hosts: the study guide (h5.lessons.example) and study record
 * (h5.example), homework (web.example), privacy (app.example, portal.app.example) and the
 * user agreement (www.app.example). Plain pages that call the app's JS bridge (IDDApp, injected
 * by the app once a page has loaded) as the app expects: user.info for the greeting (and on the
 * study record the caller's token), and on the study guide pay.launch, share.launch and the support link.
 */
final class WebApi {
    private WebApi() {}

    /** A web page, sent as text/html. */
    record Page(String html) {}

    /** A page titled [title] with [body]; [script] runs once the bridge is there. */
    static Page page(String title, String body, String script) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p id=\"user\"></p>" + body
                + "<script>function ready(){"
                + "IDDApp.callHandler('user.info',null,function(r){var u=JSON.parse(r).data||{};"
                + "document.getElementById('user').textContent=u.nickname||u.userId||'';});" + script + "}"
                + "if(window.IDDApp){ready();}else{document.addEventListener('IDDAppReady',ready);}</script></body></html>");
    }

    static void register(StandInServer s) {
        s.routes.put("/lesson-web/study-guide", req -> page("学习指南",
                "<button id=\"pay\">购买课程</button> <button id=\"share\">分享</button>"
                        + " <a href=\"istudy:///support/staff\">联系客服</a><p id=\"result\"></p>",
                "function show(r){document.getElementById('result').textContent=r;}"
                        + "document.getElementById('pay').onclick=function(){IDDApp.callHandler('pay.launch',"
                        + "{order:'o1',payMethods:[{type:'weixin',name:'微信支付'},{type:'alipay',name:'支付宝支付'}]},show);};"
                        + "document.getElementById('share').onclick=function(){IDDApp.callHandler('share.launch',"
                        + "{platforms:['WEIXIN'],type:'WEB',content:{title:'学习指南',desc:'iStudy',url:location.href}},show);};"));
        // the caller's finished parts with their stars (LessonApi), asked with the token the bridge gives
        s.routes.put("/lesson-web/study-record", req -> page("学习记录", "<ul id=\"record\"></ul>",
                "IDDApp.callHandler('user.info',null,function(r){var t=(JSON.parse(r).data||{}).token||'';"
                        + "fetch('/lesson-web/study-record/parts'+(location.search||'?x=')+'&token='+encodeURIComponent(t))"
                        + ".then(function(x){return x.json();}).then(function(j){var ul=document.getElementById('record');"
                        + "(j.data||[]).forEach(function(p){var li=document.createElement('li');"
                        + "li.textContent=p.lesson_name+' '+p.md_name+' '+'★'.repeat(p.mark)+'☆'.repeat(3-p.mark);ul.appendChild(li);});"
                        + "if(!ul.firstChild)ul.textContent='还没有学习记录';});});"));
        s.routes.put("/lesson-web/homework", req -> page("课程作业",
                "<p>作业 " + req.param("md_id") + "</p><a href=\"istudy:///homework/upload?md_id="
                        + req.param("md_id") + "\">提交作业</a>", ""));
        s.routes.put("/home/privacy", req -> page("隐私政策", "<p>iStudy 隐私政策</p>", ""));
        s.routes.put("/mobile/vip/xieyi.html", req -> page("用户协议", "<p>iStudy 用户协议</p>", ""));
    }
}
