/*
 * Stand-in for the app's server (the hosts the network layer names cannot be reached here).
 * A small HTTP server on loopback that answers the endpoints the app calls, in the JSON shapes the
 * app's beans read, computing each answer from the data set in stubs/server/data and from the request.
 * Used only by the tests and the start command:
 *
 *     val server = AppStubServer()
 *     val port = server.start()
 *     System.setProperty("app.api.host", "http://127.0.0.1:$port/")   // every API base URL now points here
 *     ...
 *     server.stop()
 */
package cn.com.elrotor.stubserver

import cn.hutool.crypto.SmUtil
import cn.hutool.crypto.asymmetric.KeyType
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import javax.imageio.ImageIO
import org.bouncycastle.crypto.engines.SM2Engine
import org.bouncycastle.util.encoders.Hex

/**
 * Endpoints (paths are those the app's base URLs and API interfaces produce):
 * - GET /v4/app/getconfig, /v5/app/getconfig: app config (cloud and RMT builds). appid selects the
 *   app, ph (skin) applies a skin, version below the app's minVersionCode sets update = 1.
 * - GET /usergrow/api/{v}/config/appConfig: app info (points switch, promoter switch, points URL, privacy-policy
 *   version, news pop-up; the lottery pop-up only for a signed-in request, i.e. with oauth_token).
 * - GET /v4/welcome/getlist: splash ads of the appid that are running today, and the show time.
 * - GET /usergrow/api/{v}/points/appPointsInfo: the points rules switched on for the appid.
 * - POST /api/v4/push/token, /api/v4/monitor/action: device-token and usage reports, SM2-encrypted
 *   (C1C3C2, hex text) with the public key of cn.com.elrotor.jni.Jni; decrypted with the private key
 *   in data/report_sm2_private_key.txt and kept in order of arrival ([reports]).
 * - GET /usergrow/api/{v}/promotion/code: the promoter behind a promotion code (data/promotion.json);
 *   an unknown code is a failure.
 * - GET /usergrow/api/{v}/message/dialog: the main-screen message pop-up of a signed-in user
 *   (oauth_token): the next message of data/messages.json not yet given to that token; none
 *   (data null) without a token or when all were given.
 * - GET /v4/news/getdingyue: the channel (subscription) list of the news tab, grouped by category,
 *   with the channel-set version (data/news.json); a web channel (class_type url) carries its page's url.
 * - GET /v5/news/getPageList: one page of a channel's news as "news" modules; class_id picks the
 *   channel, page (from 1) the page of pageSize items, has_more whether more follow; publish_time is
 *   computed from each item's age_minutes. Page 1 opens with the channel's cards: the modules of
 *   the .json files of data/modules ({"class_id", "order", "module"}) of that class_id, in order.
 *   A countdown card's end_time is computed from its ends_in_days, a vote news item's vote from
 *   [voteNow].
 * - POST /v5/vote/submit: a vote (form id = the vote news' id, item_ids = the chosen option ids,
 *   comma-separated) on a running vote; recorded in [votes]; answers the vote with its counts. An
 *   unknown news id or option, no option, or a vote not running is a failure.
 * - POST /v5/news/praise: a like of a news or vote id (form id), counted in [likes]; answers the id's
 *   like count. An unknown id is a failure.
 * - GET /v4/news/getContent: the article of id (data/news.json item, body from data/articles.json or its
 *   summary): header fields, the web body's url, related news (the channel's next items), comment and
 *   like counts, the AI summary switch, the body's plain text (content, read aloud), the ads under the
 *   body (adimg: data/articles.json's ads), the editors' picks (pushlist: the channel's three most-read
 *   other items); the channel is the item's channel_id when it has one (an item of 推荐 from another
 *   channel), else its list's. A vote news item of the cards is served too, with its vote as served now
 *   ([voteNow], with its news_id). A gallery item (news_type 5) carries its pictures as tuji (a JSON
 *   array of {ImageUrl, Content}: its pics, each with its caption from captions, else its summary) and
 *   its summary as tuji_info.
 * - GET /news/page/{id}.html: the article's web body (its paragraphs).
 * - GET /v4/comment/getList: one page (page from 1, ten a page) of the comments on id, newest first:
 *   those of data/articles.json and those posted since ([comments]).
 * - POST /v4/news/like: one more like on id, a news item or a short video (counted in [likes] with the praises).
 * - POST /v5/news/addCollect, /v5/news/cancelCollect, /v5/news/checkCollect: the favourites of the
 *   oauth_token (isCollected 1 or 0 for id); no token is a failure.
 * - POST /api/app/v1/ai/summary: an event stream (text/event-stream) of the summary of news_id (JSON
 *   body): the article's sentences, one a message ({"answer", "note"}).
 * - GET /api/app/v1/ai/agent: the AI agent of the chat page (data/agent.json: id, agentName, welcome).
 * - POST /api/app/v1/ai/chat: an event stream of the agent's answer to question (JSON body: agent_id, question,
 *   oauth_token; kept in [questions]), in Markdown, one line a message ({"answer"}): the news of data/news.json
 *   whose title and text share the most two-character runs with the question (at most two), each with its
 *   first paragraph; none matching is said so. An empty question is a failure.
 * - GET /api/app/v1/ai/getBestSuggestedByAsk: questions to ask next (data: titles): the next three news that match
 *   question after those answered; for an empty question or no match, the first three news.
 * - POST /v4/comment/add: a comment (form: news_id, content, reply_id, gif, oauth_token) kept per news id in
 *   order of arrival ([comments]); a request without news_id, or with neither content nor gif, is a failure.
 * - GET /usergrow/api/{v}/emoji/config: the comment popup's emoji config (data/emoji.json): plain emoji on or
 *   off, and the GIF sets.
 * - POST /v4/user/login: sign-in (form username = user name or mobile, password), both as the app sends them:
 *   RSA-encrypted (Base64, the public key of cn.com.elrotor.jni.Jni, decrypted with data/login_rsa_private_key.txt)
 *   or plain. Checked against the users of data/users.json (passwords as changed since); answers the profile
 *   with a new oauth_token, or the failure message of a wrong password or unknown user.
 * - POST /v4/user/socialLogin: sign-in with a platform account (platform WEIXIN/QQ/SINA, openid): the user bound
 *   to it, or a new user with the platform's nickname and photo.
 * - GET /v4/user/getUserInfo: the profile of oauth_token.
 * - POST /v4/user/modifyPassword: oauth_token's user changes the password (old_password, new_password, RSA or
 *   plain): a wrong current password is refused; the user's other tokens end.
 * - POST /v4/user/sendSmsCode: an SMS code for mobile and type (4: account deletion), six digits computed and kept
 *   in [smsCodes] (no SMS is sent); type 4 needs a registered mobile.
 * - POST /v4/user/logoff: oauth_token's user deletes the account with the user's mobile (RSA or plain) and the
 *   type-4 code sent to it; the user and the user's tokens are removed.
 * - GET /usergrow/api/{v}/points/pointsUser: the points balance of oauth_token (validPoints).
 * - GET /usergrow/api/{v}/points/sign: whether oauth_token's user signed in today (the daily rule 1 awarded today).
 * - POST /usergrow/api/{v}/points/: award a points rule (points_rule_id, of the app's rules in data/points.json):
 *   a rule of type 1 once a day, others once a day per news_id (or phase_id); the rule with the points, or
 *   state 80001 when already awarded.
 *   Tokens: an unknown token is a failure (state 0); a token the server ended (password changed) answers 20001.
 * - POST /usergrow/api/{v}/apps/checkScanUrl: whether a scanned text (form url) may be opened in the app: an http(s)
 *   link to one of the appid's hosts (data/scan.json, {host} being this server); otherwise a failure with the reason.
 * - GET /v5/search/getHotList: the hot search keywords (data/search.json "hot").
 * - GET /v5/search/getList: one page of the news (data/news.json) matching keyword, as "news" modules like
 *   getPageList: search_type "title" matches the title, "all" the title, summary and article body; type (the
 *   result page) keeps the news_types that data/search.json "types" gives it (null: all; a type not listed
 *   has no results). An empty keyword is a failure.
 * - GET /v5/search/getRecommendServices: the services of data/search.json whose class_ids hold one of
 *   channel_ids (a JSON array of channel ids).
 * - GET /v5/video/getList: the media tab's video feed: the list videos (news_type 6 and 7) of data/news.json of
 *   every channel, newest first, a page (pageSize) at a time as "news" modules; last_ids (comma-separated ids
 *   the app has shown last) starts the page after the last of them, none from the first.
 * - GET /v5/live/getLivingList: the media tab's live block (data/live.json): module_id, the count of lives now on
 *   and the lives (title, cover, playerPageUrl); module_id, when sent, must be the block's.
 * - GET /v5/witness/getList: one page (page from 1, pageSize a page) of the witness videos of data/witness.json,
 *   order 0 newest first (the top item first), 1 hottest first (most likes); class_id, when sent, picks the
 *   videos of that class, user_id those of that user; addtime and PublishTime computed from each item's
 *   age_minutes, comment from its comments; deleted videos ([deletedWitness]) are left out.
 * - POST /v5/witness/delete: oauth_token's user deletes a witness video of theirs (id); another's is refused.
 * - GET /v5/witness/getCommentList: one page (page from 1, ten a page) of the comments on a witness video (id),
 *   newest first, or with comment_id the replies to that comment: those of data/witness.json "comments" and
 *   those posted since ([witnessComments]); each with its addtime and reply_num; total counts the video's
 *   comments with their replies, or the comment's replies.
 * - POST /v5/witness/addComment: a comment on a witness video (form: id, content, reply_id "0" or the comment
 *   replied to, oauth_token), kept per video in order of arrival under the signed-in user's nickname (signed
 *   out: 新湖南网友); an unknown or deleted video, an unknown reply_id or an empty content is a failure.
 * - GET /v5/ben/getVideoList: one page (page from 1, pageSize a page) of the short videos of data/ben.json, newest
 *   first, in the fields of the short-video VideoViewModel (creator as media, likes counted with [likes], the
 *   collection as is_video_topic/topic_id/topic_title with the video's own router, newsListString for favourites); with video_id page 1
 *   begins with that video (a short video, or a video news item of data/news.json, whose full page is its article);
 *   with topic_id only the videos of that compilation.
 * - GET /v5/ben/getAccountPage: a short-video creator (account_id) of data/ben.json as info (with total, the count of
 *   their works, and supports, the likes on them) and their works (list), newest first; an unknown one is a failure.
 * - GET /v4/audio/home: the media tab's audio page (data/audio.json): the morning broadcast, the 24-hour
 *   hot news broadcasts, today's newspaper (its date is today's) read as audio files, the featured channels.
 * - GET /v4/news/getSubColumnList: the sub-columns of classid (the sub-column tab page): the channels of data/news.json
 *   in the same category as classid, in their order (class_id, class_name, orders); an unknown classid has none.
 * - GET /topic/index: the special topic of id (data/topics.json): header (title, picture, description, share
 *   text), banners and its sections (tags); each section is a class of data/news.json items (class_id = tag_id),
 *   served with its count (total) and its first items (data/topics.json "shown") as "news" modules.
 * - GET /topic/getList: one page of a topic section's news (classid = the tag_id) as "news" modules, like getPageList.
 * - POST /v5/topic/addFavorite, /v5/topic/cancelFavorite, /v5/topic/checkFavorite: the topics oauth_token follows
 *   (is_focus 1 or 0 for id); no token is a failure.
 * - GET /v4/audio/hot24List: one page (page from 1) of the AI broadcast's 24-hour hot news editions
 *   (data/broadcast.json hot24), newest first, each with its time (timestamp, from age_minutes), subtitle and
 *   broadcasts (publish_time the edition's).
 * - GET /v4/audio/dailyList: one page (page from 1) of the daily broadcasts of type 1 (早安湖南, at 7:00) or 2
 *   (晚安湖南, at 21:00), newest first, publish_time from each one's age_days; another type is a failure.
 * - GET /v4/audio/newspaper: the newspaper's pages read aloud on date (yyyy-MM-dd; empty: today) with their
 *   broadcasts; a date in the future or older than the data set's days is a failure.
 * - GET /v4/audio/todayNews: batch page (from 1) of "listen to today's news": the ordinary news (news_type 0)
 *   of data/news.json, newest first, todayNewsSize a batch, each with its summary as the text read; has_more
 *   whether another batch follows.
 * - GET /v4/gov/getDeptTypes: the department types of data/gov.json (type_id, title), in order.
 * - GET /v4/gov/getDeptList: the departments of data/gov.json of type_id, or of gov_ids (comma-separated) (gov_id, gov_name).
 * - GET /v4/wenzheng/getTypes: the complaint types of data/gov.json (id, title).
 * - GET /portal/download/checkupdate: the newest release in data/update.json of the appid for the platform that
 *   runs on the device's osver (data null when none): version, update log, the apk's address, size and md5.
 * - GET /portal/download/apk/{appid}_{versionCode}.apk: that release's apk (placeholder bytes computed from its name).
 * - POST /v4/upload/file: a multipart file upload (scene, file): the file's address under files/ (a placeholder image).
 * - POST /v4/wenzheng/addComplaint: a complaint (title, content, type_id, gov_id, anonymous, submitter_name,
 *   submitter_phone, address, pics_json, ...) kept in [complaints]: a title under 5 or a content under 20 characters,
 *   an unknown type or department, or a missing name or phone when not anonymous is refused with the reason.
 * - GET /v4/wenzheng/getComplaintList: the complaints of data/gov.json and those received, newest first, 10 a page
 *   (page from 1); with a uid (empty for a visitor) only that user's. A received one is in review (audit_status 0);
 *   one with a reply names the answering department (reply_name) and its type (reply_tag).
 * - GET /v4/xhnh/getPersonalPage: a media account (新湖南号) of data/xhnh.json (account_id): name, avatar, background,
 *   label, description, works count, fans (the data set's plus the tokens following it), focus_state for oauth_token,
 *   type_list (the work types its works have: video for news_type 6/7, gallery for 5, else article), share title and url.
 * - GET /v5/news/getPageList with class_id = an account_id: one page of the account's works of type list_id ("-1": all).
 * - GET /v4/xhnh/checkFocus, POST /v4/xhnh/focus (type 1 follow, 0 unfollow): the accounts oauth_token follows
 *   ([accountFocus], in the order followed); an unknown account or token is a failure.
 * - GET /v4/xhnh/getFocusList: the accounts oauth_token follows; GET /v4/xhnh/getFocusNewsList: one page (page from 1)
 *   of their works, newest first, as "news" modules; GET /v4/xhnh/getAccountList: the accounts of group_id (none: all),
 *   each with its group and is_focus for oauth_token; GET /v4/xhnh/getGroupList: the groups (group_id, group_name).
 * - GET /v4/wenzheng/getWZDetail: one complaint (问政) of those by id: title, content, pics, address, time, the
 *   department (gov_name), the type (type_name) and the department's reply; an unknown id is a failure.
 * - GET /files/{name}: files of data/files; a missing .png/.jpg is answered with a small
 *   placeholder image.
 * "{host}" in the data set is replaced with this server's address.
 */
class AppStubServer(private val dataDir: File = File(System.getProperty("stub.server.data", "stubs/server/data"))) {

    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null

    private val config by lazy { read("config.json") }
    private val appInfo by lazy { read("appinfo.json") }
    private val welcome by lazy { read("welcome.json") }
    private val points by lazy { read("points.json") }
    private val promotion by lazy { read("promotion.json") }
    private val messages by lazy { read("messages.json") }
    private val emoji by lazy { read("emoji.json") }
    private val live by lazy { read("live.json") }
    private val witness by lazy { read("witness.json") }
    private val audio by lazy { read("audio.json") }
    private val scan by lazy { read("scan.json") }
    private val topics by lazy { read("topics.json") }
    private val gov by lazy { read("gov.json") }
    private val updates by lazy { read("update.json") }

    private val xhnh by lazy { read("xhnh.json") }

    /** followed media account ids (新湖南号), per oauth_token, in the order followed */
    private val accountFocus = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    /** followed topic ids, per oauth_token */
    private val topicFocus = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    /** ids of the witness videos deleted by their authors */
    private val deletedWitness = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
    private val broadcast by lazy { read("broadcast.json") }
    private val ben by lazy { read("ben.json") }

    /** message ids already given, per oauth_token */
    private val givenMessages = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()
    private val news by lazy { read("news.json") }
    private val searchData by lazy { read("search.json") }
    private val articles by lazy { read("articles.json") }

    /** favourite news ids, per oauth_token */
    private val favourites = java.util.concurrent.ConcurrentHashMap<String, MutableSet<String>>()

    /** the users of data/users.json ({host} kept), changed by password changes and social sign-ins */
    private val users by lazy { java.util.concurrent.CopyOnWriteArrayList(read("users.json").getAsJsonArray("users").map { it.asJsonObject }) }

    /** signed-in users: oauth_token to uid; [endedTokens] are tokens no longer valid */
    private val sessions = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val endedTokens = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** The points awarded, per uid: "ruleId|key|date" of each award. */
    val awards = java.util.concurrent.ConcurrentHashMap<String, MutableList<String>>()

    /** the home list's cards (the .json files of data/modules), in order */
    private val cards by lazy {
        (File(dataDir, "modules").listFiles { f -> f.name.endsWith(".json") } ?: emptyArray())
            .map { JsonParser.parseString(it.readText()).asJsonObject }
            .sortedBy { it.get("order").asInt }
    }

    /** Starts on a free loopback port and returns the port. */
    fun start(): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                sendJson(exchange, 500, failure("服务器错误：${e.message}"))
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server!!.address.port}")
        when {
            path.matches(Regex("/v[45]/app/getconfig")) -> sendJson(exchange, 200, appConfig(query, host))
            path.matches(Regex("/usergrow/api/[^/]+/config/appConfig")) -> sendJson(exchange, 200, appInfo(query, host))
            path == "/v4/welcome/getlist" -> sendJson(exchange, 200, welcomeAds(query, host))
            path.matches(Regex("/usergrow/api/[^/]+/points/appPointsInfo")) -> sendJson(exchange, 200, pointsRules(query))
            path == "/api/v4/push/token" || path == "/api/v4/monitor/action" -> sendJson(exchange, 200, report(path, exchange))
            path.matches(Regex("/usergrow/api/[^/]+/promotion/code")) -> sendJson(exchange, 200, promotionCode(query, host))
            path.matches(Regex("/usergrow/api/[^/]+/message/dialog")) -> sendJson(exchange, 200, messageDialog(query, host))
            path == "/v4/news/getdingyue" -> sendJson(exchange, 200, channelList(host))
            path == "/v5/news/getPageList" -> sendJson(exchange, 200, account(query["class_id"])?.let { accountWorks(it, query, host) } ?: pageNewsList(query, host))
            path == "/v4/xhnh/getPersonalPage" -> sendJson(exchange, 200, accountPage(query, host))
            path == "/v4/xhnh/checkFocus" -> sendJson(exchange, 200, checkAccountFocus(query))
            path == "/v4/xhnh/focus" -> sendJson(exchange, 200, focusAccount(parseQuery(body(exchange))))
            path == "/v4/xhnh/getFocusList" -> sendJson(exchange, 200, userOf(query["oauth_token"]) { accountList(focusedAccounts(query["oauth_token"]!!), query, host) })
            path == "/v4/xhnh/getFocusNewsList" -> sendJson(exchange, 200, userOf(query["oauth_token"]) {
                val works = focusedAccounts(query["oauth_token"]!!).flatMap { worksOf(it) }.sortedBy { it.get("age_minutes").asLong }
                newsPage(works, (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1), JsonArray(), host)
            })
            path == "/v4/xhnh/getAccountList" -> sendJson(exchange, 200, groupAccounts(query, host))
            path == "/v4/xhnh/getGroupList" -> sendJson(exchange, 200, success(JsonArray().also { list ->
                xhnh.getAsJsonArray("groups").map { it.asJsonObject }.forEach { g -> list.add(JsonObject().apply { add("group_id", g.get("group_id")); add("group_name", g.get("group_name")) }) }
            }))
            path == "/v5/vote/submit" -> sendJson(exchange, 200, submitVote(parseQuery(body(exchange)), host))
            path == "/v5/news/praise" -> sendJson(exchange, 200, praise(parseQuery(body(exchange))))
            path == "/v4/news/getContent" -> sendJson(exchange, 200, articleDetail(query, host))
            path.matches(Regex("/news/page/[^/]+\\.html")) -> sendArticlePage(exchange, path.substringAfterLast('/').removeSuffix(".html"))
            path == "/v4/comment/getList" -> sendJson(exchange, 200, commentList(query))
            path == "/v4/news/like" -> sendJson(exchange, 200, like(query + parseQuery(body(exchange))))
            path.matches(Regex("/v5/news/(addCollect|cancelCollect|checkCollect)")) ->
                sendJson(exchange, 200, collect(path.substringAfterLast('/'), query + parseQuery(body(exchange))))
            path == "/api/app/v1/ai/summary" -> sendSummary(exchange)
            path == "/api/app/v1/ai/agent" -> sendJson(exchange, 200, success(read("agent.json")))
            path == "/api/app/v1/ai/chat" -> sendChat(exchange)
            path == "/api/app/v1/ai/getBestSuggestedByAsk" -> sendJson(exchange, 200, success(suggestedQuestions(query["question"] ?: "")))
            path == "/v4/comment/add" -> sendJson(exchange, 200, addComment(parseQuery(body(exchange))))
            path.matches(Regex("/usergrow/api/[^/]+/emoji/config")) -> sendJson(exchange, 200, success(withHost(emoji, host)))
            path == "/v4/user/login" -> sendJson(exchange, 200, login(parseQuery(body(exchange)), host))
            path == "/v4/user/socialLogin" -> sendJson(exchange, 200, socialLogin(parseQuery(body(exchange)), host))
            path == "/v4/user/modifyPassword" -> sendJson(exchange, 200, modifyPassword(parseQuery(body(exchange))))
            path == "/v4/user/sendSmsCode" -> sendJson(exchange, 200, sendSmsCode(parseQuery(body(exchange))))
            path == "/v4/user/logoff" -> sendJson(exchange, 200, logoff(parseQuery(body(exchange))))
            path == "/v4/user/getUserInfo" -> sendJson(exchange, 200, userOf(query["oauth_token"]) { success(profile(it, host)) })
            path.matches(Regex("/usergrow/api/[^/]+/points/pointsUser")) ->
                sendJson(exchange, 200, userOf(query["oauth_token"]) { success(JsonObject().apply { addProperty("validPoints", balance(it)) }) })
            path.matches(Regex("/usergrow/api/[^/]+/points/sign")) ->
                sendJson(exchange, 200, userOf(query["oauth_token"]) { success(JsonObject().apply { addProperty("isSign", awardedToday(it, "1")) }) })
            path.matches(Regex("/usergrow/api/[^/]+/points/?")) -> sendJson(exchange, 200, awardPoints(parseQuery(body(exchange))))
            path.matches(Regex("/usergrow/api/[^/]+/apps/checkScanUrl")) -> sendJson(exchange, 200, checkScanUrl(parseQuery(body(exchange)), host))
            path == "/v5/search/getHotList" -> sendJson(exchange, 200, success(searchData.get("hot")))
            path == "/v5/search/getList" -> sendJson(exchange, 200, search(query, host))
            path == "/v5/search/getRecommendServices" -> sendJson(exchange, 200, recommendServices(query, host))
            path == "/v5/video/getList" -> sendJson(exchange, 200, videoFeed(query, host))
            path == "/v5/live/getLivingList" -> sendJson(exchange, 200, livingList(query, host))
            path == "/v5/witness/getList" -> sendJson(exchange, 200, witnessList(query, host))
            path == "/v5/ben/getVideoList" -> sendJson(exchange, 200, benVideoList(query, host))
            path == "/v5/ben/getAccountPage" -> sendJson(exchange, 200, benAccountPage(query, host))
            path == "/v4/audio/home" -> sendJson(exchange, 200, audioHome(host))
            path == "/v5/witness/delete" -> sendJson(exchange, 200, deleteWitness(parseQuery(body(exchange))))
            path == "/v5/witness/getCommentList" -> sendJson(exchange, 200, witnessCommentList(query))
            path == "/v5/witness/addComment" -> sendJson(exchange, 200, addWitnessComment(parseQuery(body(exchange))))
            path == "/v4/news/getSubColumnList" -> sendJson(exchange, 200, subColumns(query["classid"] ?: ""))
            path == "/topic/index" -> sendJson(exchange, 200, topicIndex(query, host))
            path == "/topic/getList" -> sendJson(exchange, 200, newsPage(classNews(query["classid"] ?: ""), (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1), JsonArray(), host))
            path.matches(Regex("/v5/topic/(addFavorite|cancelFavorite|checkFavorite)")) ->
                sendJson(exchange, 200, topicFavorite(path.substringAfterLast('/'), parseQuery(body(exchange))))
            path == "/v4/audio/hot24List" -> sendJson(exchange, 200, hot24List(query, host))
            path == "/v4/audio/dailyList" -> sendJson(exchange, 200, dailyList(query, host))
            path == "/v4/audio/newspaper" -> sendJson(exchange, 200, newspaper(query, host))
            path == "/v4/audio/todayNews" -> sendJson(exchange, 200, todayNews(query, host))
            path == "/v4/gov/getDeptTypes" -> sendJson(exchange, 200, success(JsonObject().apply { add("data", gov.get("dept_types")) }))
            path == "/v4/gov/getDeptList" -> sendJson(exchange, 200, deptList(query))
            path == "/v4/wenzheng/getTypes" -> sendJson(exchange, 200, success(JsonObject().apply { add("data", gov.get("complaint_types")) }))
            path == "/v4/upload/file" -> sendJson(exchange, 200, uploadFile(exchange, host))
            path == "/v4/wenzheng/addComplaint" -> sendJson(exchange, 200, addComplaint(parseQuery(body(exchange))))
            path == "/v4/wenzheng/getComplaintList" -> sendJson(exchange, 200, complaintList(query, host))
            path == "/portal/download/checkupdate" -> sendJson(exchange, 200, checkUpdate(query, host))
            path.startsWith("/portal/download/apk/") -> send(exchange, 200, "application/vnd.android.package-archive", apk(path.substringAfterLast('/')))
            path == "/v4/wenzheng/getWZDetail" -> sendJson(exchange, 200, complaintDetail(query["id"], host))
            path.startsWith("/files/") -> sendFile(exchange, path.removePrefix("/files/"))
            else -> sendJson(exchange, 404, failure("接口不存在：$path"))
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** a scanned text may be opened when it is an http(s) link to one of the app's hosts */
    private fun checkScanUrl(form: Map<String, String>, host: String): JsonObject {
        val hosts = scan.getAsJsonObject("apps").getAsJsonArray(form["appid"] ?: "") ?: return failure("应用不存在")
        val uri = runCatching { java.net.URI(form["url"] ?: "") }.getOrNull()
        if (uri?.scheme != "http" && uri?.scheme != "https") return failure("不是可打开的链接")
        val allowed = hosts.map { it.asString.replace("{host}", host) }
        return if ("${uri!!.scheme}://${uri.authority}" in allowed) success(JsonNull.INSTANCE) else failure("暂不支持打开该链接")
    }

    private fun videoFeed(query: Map<String, String>, host: String): JsonObject {
        val videos = news.getAsJsonArray("news").map { it.asJsonObject }
            .filter { it.get("news_type").asString in listOf("6", "7") }.sortedBy { it.get("age_minutes").asLong }
        val last = query["last_ids"].orEmpty().split(',').lastOrNull { it.isNotBlank() }
        val from = videos.indexOfFirst { it.get("id").asString == last } + 1
        return newsPage(videos.drop(from), 1, JsonArray(), host)
    }

    private fun livingList(query: Map<String, String>, host: String): JsonObject {
        val moduleId = query["module_id"] ?: ""
        if (moduleId.isNotEmpty() && moduleId != live.get("module_id").asString) return failure("直播模块不存在")
        val data = withHost(live, host)
        data.addProperty("count", data.getAsJsonArray("list").size())
        return success(data)
    }

    private fun deleteWitness(form: Map<String, String>): JsonObject = userOf(form["oauth_token"]) { user ->
        val item = witness.getAsJsonArray("items").map { it.asJsonObject }.firstOrNull { it.get("id").asString == form["id"] }
            ?: return@userOf failure("视频不存在")
        if (item.get("userid").asString != user.get("uid").asString) return@userOf failure("只能删除自己发布的视频")
        deletedWitness.add(item.get("id").asString)
        success(JsonNull.INSTANCE).apply { addProperty("message", "删除成功") }
    }

    /** The comments posted on witness videos so far, per video id, in order of arrival. */
    val witnessComments = java.util.concurrent.ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** a witness video's comments and replies, oldest first: those of the data set, then those posted */
    private fun witnessCommentsOf(id: String): List<JsonObject> =
        (witness.getAsJsonObject("comments").getAsJsonArray(id)?.map { it.asJsonObject } ?: emptyList()) + (witnessComments[id] ?: emptyList())

    private fun witnessCommentList(query: Map<String, String>): JsonObject {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val all = witnessCommentsOf(query["id"] ?: "")
        val replyTo = query["comment_id"].takeUnless { it.isNullOrEmpty() } ?: "0"
        val shown = all.filter { it.get("reply_id").asString == replyTo }.reversed()
        val now = System.currentTimeMillis()
        val list = JsonArray()
        shown.drop((page - 1) * 10).take(10).forEach { comment ->
            val data = comment.deepCopy()
            val time = data.remove("age_minutes")?.let { now - it.asLong * 60_000 } ?: data.remove("add_time").asLong
            data.addProperty("addtime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(time)))
            data.addProperty("reply_num", all.count { it.get("reply_id").asString == comment.get("id").asString })
            list.add(data)
        }
        return success(JsonObject().apply {
            add("list", list)
            // 评论列表的条数含回复
            addProperty("total", if (replyTo == "0") all.size else shown.size)
            addProperty("has_more", page * 10 < shown.size)
        })
    }

    private fun addWitnessComment(form: Map<String, String>): JsonObject {
        val id = form["id"] ?: ""
        if (witness.getAsJsonArray("items").none { it.asJsonObject.get("id").asString == id } || id in deletedWitness) return failure("视频不存在")
        val content = form["content"] ?: ""
        if (content.isBlank()) return failure("评论内容不能为空")
        val replyId = form["reply_id"].takeUnless { it.isNullOrEmpty() } ?: "0"
        if (replyId != "0" && witnessCommentsOf(id).none { it.get("id").asString == replyId }) return failure("评论不存在")
        val user = sessions[form["oauth_token"] ?: ""]?.let { uid -> users.first { it.get("uid").asString == uid } }
        val comment = JsonObject()
        comment.addProperty("id", "w" + (witnessComments.values.sumOf { it.size } + 1))
        comment.addProperty("username", user?.get("nickname")?.asString ?: "新湖南网友")
        comment.addProperty("content", content)
        comment.addProperty("reply_id", replyId)
        comment.addProperty("add_time", System.currentTimeMillis())
        witnessComments.getOrPut(id) { java.util.concurrent.CopyOnWriteArrayList() }.add(comment)
        return status(1, "评论成功")
    }

    /** one page of the witness videos, newest (order 0) or most liked (order 1) first */
    private fun witnessList(query: Map<String, String>, host: String): JsonObject {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageSize = witness.get("pageSize").asInt
        val classId = query["class_id"] ?: ""
        val items = witness.getAsJsonArray("items").map { it.asJsonObject }
            .filter { classId.isEmpty() || it.get("classid").asString == classId }
            .filter { query["user_id"].isNullOrEmpty() || it.get("userid").asString == query["user_id"] }
            .filter { it.get("id").asString !in deletedWitness }
        val sorted = if (query["order"] == "1") items.sortedByDescending { it.get("upvote").asInt }
        else items.sortedWith(compareByDescending<JsonObject> { it.get("is_top").asString == "1" }.thenBy { it.get("age_minutes").asInt })
        val now = System.currentTimeMillis()
        val list = JsonArray()
        sorted.drop((page - 1) * pageSize).take(pageSize).forEach { item ->
            val data = withHost(item, host)
            val time = now - data.remove("age_minutes").asLong * 60_000
            data.addProperty("PublishTime", time)
            data.addProperty("addtime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date(time)))
            data.addProperty("comment", witnessCommentsOf(data.get("id").asString).size.toString())
            list.add(data)
        }
        return success(JsonObject().apply { add("list", list) })
    }

    private fun benVideo(id: String): JsonObject? =
        ben.getAsJsonArray("videos").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    /** one page of the short videos, newest first; page 1 led by video_id when sent */
    private fun benVideoList(query: Map<String, String>, host: String): JsonObject {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageSize = ben.get("pageSize").asInt
        val videoId = query["video_id"] ?: ""
        val lead = if (videoId.isEmpty()) null else benVideo(videoId)?.let { shortVideo(it, host) }
            ?: newsItem(videoId)?.takeIf { it.has("video_url") }?.let { newsVideo(it, host) }
            ?: return failure("视频不存在")
        val topicId = query["topic_id"] ?: ""
        val feed = ben.getAsJsonArray("videos").map { it.asJsonObject }.sortedBy { it.get("age_minutes").asInt }
            .filter { it.get("id").asString != videoId && (topicId.isEmpty() || it.get("topic_id")?.asString == topicId) }
        val list = JsonArray()
        if (page == 1 && lead != null) list.add(lead)
        feed.drop((page - 1) * pageSize).take(pageSize).forEach { list.add(shortVideo(it, host)) }
        return success(JsonObject().apply {
            add("list", list)
            addProperty("has_more", page * pageSize < feed.size)
        })
    }

    /** a creator with the count of their works (total) and the likes on them (supports) */
    private fun benAccount(accountId: Int, host: String): JsonObject? {
        val account = ben.getAsJsonArray("accounts").map { it.asJsonObject }
            .firstOrNull { it.get("account_id").asInt == accountId } ?: return null
        val media = withHost(account, host)
        val works = benWorks(accountId)
        media.addProperty("total", works.size.toString())
        media.addProperty("supports", works.sumOf { it.get("supports").asInt + (likes[it.get("id").asString] ?: 0) }.toString())
        return media
    }

    /** a creator's short videos, newest first */
    private fun benWorks(accountId: Int): List<JsonObject> = ben.getAsJsonArray("videos").map { it.asJsonObject }
        .filter { it.get("account_id").asInt == accountId }.sortedBy { it.get("age_minutes").asInt }

    /** a creator's page: the creator and their works */
    private fun benAccountPage(query: Map<String, String>, host: String): JsonObject {
        val accountId = query["account_id"]?.toIntOrNull() ?: -1
        val info = benAccount(accountId, host) ?: return failure("本刻号不存在")
        val list = JsonArray()
        benWorks(accountId).forEach { list.add(shortVideo(it, host)) }
        return success(JsonObject().apply {
            add("info", info)
            add("list", list)
        })
    }

    /** a short video with its creator; no full page (IsAtlas 4) */
    private fun shortVideo(item: JsonObject, host: String): JsonObject {
        val data = withHost(item, host)
        val id = data.get("id").asString
        val media = benAccount(data.get("account_id").asInt, host)!!
        return videoModel(id, "ben", data, 4, data.get("supports").asInt, data.get("comments").asInt).apply {
            add("media", media)
            // a video of a compilation links to it through its own router
            data.get("topic_id")?.let {
                addProperty("is_video_topic", 1)
                add("topic_id", it)
                add("topic_title", data.get("topic_title"))
                add("router", JsonObject().apply {
                    addProperty("newsType", "SHORT_VIDEO")
                    addProperty("newsId", id)
                    addProperty("classId", "ben")
                    add("title", data.get("title"))
                })
            }
        }
    }

    /** a video news item; its full page is the article */
    private fun newsVideo(item: JsonObject, host: String): JsonObject {
        val data = withHost(item, host).apply { add("content", get("summary") ?: get("title")) }
        val id = data.get("id").asString
        return videoModel(id, data.get("class_id").asString, data, 1, 0, comments(id).size).apply {
            add("router", JsonObject().apply {
                addProperty("newsType", "DETAIL_VIDEO")
                addProperty("newsId", id)
                addProperty("classId", data.get("class_id").asString)
                add("title", data.get("title"))
            })
        }
    }

    /** the fields of the short-video VideoViewModel: likes are the data set's and those counted since */
    private fun videoModel(id: String, classId: String, data: JsonObject, isAtlas: Int, supports: Int, replies: Int) = JsonObject().apply {
        addProperty("news_id", id)
        addProperty("ClassID", classId)
        addProperty("IsAtlas", isAtlas)
        add("url", data.get("url"))
        add("pic", data.get("pic"))
        add("absContent", data.get("content"))
        addProperty("support", (supports + (likes[id] ?: 0)).toString())
        addProperty("replynumber", replies.toString())
        add("videoPackage", JsonObject().apply {
            add("cover", data.get("pic"))
            add("title", data.get("title"))
            add("content", data.get("content"))
            add("video", JsonObject().apply {
                add("url", data.get("video_url"))
                add("duration", data.get("duration"))
            })
        })
        // 收藏用的新闻数据
        addProperty("newsListString", gson.toJson(JsonObject().apply {
            addProperty("newsID", id)
            addProperty("ClassID", classId)
            add("title", data.get("title"))
            add("pic", data.get("pic"))
            add("Url", data.get("url"))
            addProperty("IsAtlas", isAtlas)
            add("video", data.get("video_url"))
        }))
        addProperty("router", null as String?)
    }

    /** defaults, then the app's own values, then the skin; update from the request's version code */
    private fun appConfig(query: Map<String, String>, host: String): JsonObject {
        val app = config.getAsJsonObject("apps").getAsJsonObject(query["appid"] ?: "")
            ?: return failure("应用不存在")
        val data = config.getAsJsonObject("defaults").deepCopy()
        app.getAsJsonObject("config")?.entrySet()?.forEach { (k, v) -> data.add(k, v.deepCopy()) }
        query["ph"]?.let { skin ->
            config.getAsJsonObject("skins").getAsJsonObject(skin)?.entrySet()?.forEach { (k, v) -> data.add(k, v.deepCopy()) }
        }
        val version = query["version"]?.toIntOrNull() ?: 0
        data.addProperty("update", if (version < app.get("minVersionCode").asInt) 1 else 0)
        return success(withHost(data, host))
    }

    private fun appInfo(query: Map<String, String>, host: String): JsonObject {
        val info = appInfo.getAsJsonObject("apps").getAsJsonObject(query["appid"] ?: "")
            ?: return failure("应用不存在")
        val data = info.deepCopy()
        // the lottery pop-up is for signed-in users only
        if (query["oauth_token"].isNullOrEmpty()) {
            data.add("lotteryPopInfo", JsonNull.INSTANCE)
        }
        return success(withHost(data, host))
    }

    /** the ads of this app (or of all apps) whose start..end range holds today */
    private fun welcomeAds(query: Map<String, String>, host: String): JsonObject {
        val appId = query["appid"] ?: ""
        val today = LocalDate.now()
        val pics = JsonArray()
        welcome.getAsJsonArray("ads").map { it.asJsonObject }.filter { ad ->
            val appIds = ad.getAsJsonArray("appids").map { it.asString }
            (appId in appIds || "*" in appIds) &&
                    !today.isBefore(LocalDate.parse(ad.get("start").asString)) &&
                    !today.isAfter(LocalDate.parse(ad.get("end").asString))
        }.forEach { ad ->
            val pic = ad.deepCopy()
            listOf("appids", "start", "end").forEach { pic.remove(it) }
            pics.add(withHost(pic, host))
        }
        val showTimes = welcome.getAsJsonObject("showTime")
        val data = JsonObject()
        data.add("pics", pics)
        data.add("welcome_show_time", showTimes.get(appId) ?: showTimes.get("default"))
        return success(data)
    }

    private fun pointsRules(query: Map<String, String>): JsonObject {
        val app = points.getAsJsonObject("apps").getAsJsonObject(query["appid"] ?: "")
            ?: return failure("应用不存在")
        val ruleIds = app.getAsJsonArray("ruleIds").map { it.asInt }.toSet()
        val rules = JsonArray()
        points.getAsJsonArray("rules").map { it.asJsonObject }
            .filter { it.get("pointsRuleId").asInt in ruleIds }
            .forEach { rules.add(it.deepCopy()) }
        val pointsConfig = JsonObject()
        pointsConfig.add("pointsName", app.get("pointsName"))
        pointsConfig.add("pointsAbout", app.get("pointsAbout"))
        val data = JsonObject()
        data.add("appPointsConfig", pointsConfig)
        data.add("pointsRuleBeanList", rules)
        val result = success(data)
        result.addProperty("time", System.currentTimeMillis())
        return result
    }

    private fun promotionCode(query: Map<String, String>, host: String): JsonObject {
        val code = (query["code"] ?: "").uppercase()
        val promoter = promotion.getAsJsonObject("codes").getAsJsonObject(code) ?: return failure("推广码不存在")
        return success(withHost(promoter, host))
    }

    private fun messageDialog(query: Map<String, String>, host: String): JsonObject {
        val token = query["oauth_token"] ?: ""
        if (token.isEmpty()) return success(JsonNull.INSTANCE)
        val given = givenMessages.getOrPut(token) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
        val next = messages.getAsJsonArray("messages").map { it.asJsonObject }.firstOrNull { it.get("id").asString !in given }
            ?: return success(JsonNull.INSTANCE)
        given.add(next.get("id").asString)
        return success(withHost(next, host))
    }

    /** the channels grouped by category, in the data set's category order */
    private fun channelList(host: String): JsonObject {
        val channels = news.getAsJsonArray("channels").map { it.asJsonObject }
        val categories = JsonArray()
        news.getAsJsonArray("categories").map { it.asString }.forEach { name ->
            val category = JsonObject()
            category.addProperty("name", name)
            val list = JsonArray()
            channels.filter { it.get("category").asString == name }.forEach { channel ->
                list.add(withHost(channel, host).apply { remove("category") })
            }
            category.add("data", list)
            categories.add(category)
        }
        val result = success(categories)
        result.add("version", news.get("version"))
        return result
    }

    /** one page of the channel's news, each as a "news" module */
    private fun pageNewsList(query: Map<String, String>, host: String): JsonObject {
        val classId = query["class_id"] ?: ""
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = news.getAsJsonArray("news").map { it.asJsonObject }.filter { it.get("class_id").asString == classId }
        val modules = JsonArray()
        if (page == 1) cards.filter { it.get("class_id").asString == classId }.forEach { modules.add(withHost(cardNow(it.getAsJsonObject("module")), host)) }
        return newsPage(items, page, modules, host)
    }

    private fun classNews(classId: String): List<JsonObject> =
        news.getAsJsonArray("news").map { it.asJsonObject }.filter { it.get("class_id").asString == classId }

    /** the channels in classid's category, as sub-columns */
    private fun subColumns(classId: String): JsonObject {
        val channels = news.getAsJsonArray("channels").map { it.asJsonObject }
        val category = channels.firstOrNull { it.get("classid").asString == classId }?.get("category")?.asString
        val list = JsonArray()
        channels.filter { category != null && it.get("category").asString == category }.forEach { channel ->
            list.add(JsonObject().apply {
                addProperty("class_id", channel.get("classid").asInt)
                addProperty("class_name", channel.get("title").asString)
                addProperty("orders", channel.get("orders").asInt)
            })
        }
        return success(list)
    }

    /** the topic of id with its sections, each with its count and first items */
    private fun topicIndex(query: Map<String, String>, host: String): JsonObject {
        val topic = topics.getAsJsonArray("topics").map { it.asJsonObject }.firstOrNull { it.get("id").asString == query["id"] }
            ?: return failure("专题不存在")
        val data = withHost(topic, host)
        data.getAsJsonArray("tags").map { it.asJsonObject }.forEach { tag ->
            val items = classNews(tag.get("tag_id").asString)
            tag.addProperty("total", items.size)
            tag.add("news", newsPage(items.take(topics.get("shown").asInt), 1, JsonArray(), host).getAsJsonObject("data"))
        }
        return success(data)
    }

    private fun account(id: String?): JsonObject? =
        xhnh.getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { it.get("account_id").asString == id }

    /** the account whose works hold the news id */
    private fun accountOfWork(newsId: String): JsonObject? =
        xhnh.getAsJsonArray("accounts").map { it.asJsonObject }.firstOrNull { a -> a.getAsJsonArray("works").any { it.asString == newsId } }

    /** a work's type: video (news_type 6, 7), gallery (5), else article */
    private fun workType(item: JsonObject): String = when (item.get("news_type").asString) {
        "6", "7" -> "video"
        "5" -> "gallery"
        else -> "article"
    }

    private fun worksOf(account: JsonObject): List<JsonObject> = account.getAsJsonArray("works").mapNotNull { newsItem(it.asString) }

    /** one page of an account's works (class_id = account_id) of type list_id ("-1" or none: all) */
    private fun accountWorks(account: JsonObject, query: Map<String, String>, host: String): JsonObject {
        val type = query["list_id"].takeUnless { it.isNullOrEmpty() || it == "-1" }
        val works = worksOf(account).filter { type == null || workType(it) == type }
        return newsPage(works, (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1), JsonArray(), host)
    }

    private fun focusedAccounts(token: String): List<JsonObject> = accountFocus[token].orEmpty().toList().mapNotNull { account(it) }

    /** accounts as the app's account items (account_id, account_name, avatar, describe, group, is_focus of the oauth_token) */
    private fun accountList(accounts: List<JsonObject>, query: Map<String, String>, host: String): JsonObject {
        val focused = accountFocus[query["oauth_token"] ?: ""].orEmpty()
        val list = JsonArray()
        accounts.forEach { account ->
            val id = account.get("account_id").asString
            val group = xhnh.getAsJsonArray("groups").map { it.asJsonObject }.first { g -> g.getAsJsonArray("accounts").any { it.asString == id } }
            list.add(JsonObject().apply {
                listOf("account_id", "account_name", "avatar", "describe").forEach { add(it, withHost(account.get(it), host)) }
                add("group_id", group.get("group_id"))
                add("group_name", group.get("group_name"))
                addProperty("is_focus", if (id in focused) "1" else "0")
            })
        }
        return success(list)
    }

    /** the accounts of group_id, or all accounts (the groups' order) without one */
    private fun groupAccounts(query: Map<String, String>, host: String): JsonObject {
        val groups = xhnh.getAsJsonArray("groups").map { it.asJsonObject }.filter { query["group_id"].isNullOrEmpty() || it.get("group_id").asString == query["group_id"] }
        if (groups.isEmpty()) return failure("分组不存在")
        return accountList(groups.flatMap { g -> g.getAsJsonArray("accounts").mapNotNull { account(it.asString) } }, query, host)
    }

    private fun followers(accountId: String): Int = accountFocus.values.count { accountId in it }

    /** an account's page; focus_state for the oauth_token's user, type_list the types its works have */
    private fun accountPage(query: Map<String, String>, host: String): JsonObject {
        val account = account(query["account_id"])?.let { withHost(it, host) } ?: return failure("新湖南号不存在")
        val id = account.get("account_id").asString
        val works = worksOf(account)
        val types = JsonArray()
        xhnh.getAsJsonArray("types").map { it.asJsonObject }.filter { t -> works.any { workType(it) == t.get("type").asString } }.forEach { types.add(it) }
        return success(JsonObject().apply {
            addProperty("account_id", id)
            add("nickname", account.get("account_name"))
            add("avatar_url", account.get("avatar"))
            add("background_url", account.get("background"))
            add("label", account.get("label"))
            add("description", account.get("description"))
            addProperty("works_count", works.size.toString())
            addProperty("fans_count", (account.get("fans").asInt + followers(id)).toString())
            addProperty("focus_state", if (id in accountFocus[query["oauth_token"] ?: ""].orEmpty()) "1" else "0")
            add("type_list", types)
            addProperty("share_title", account.get("account_name").asString + "的新湖南号")
            addProperty("share_url", "$host/news/page/xhnh-$id.html")
        })
    }

    private fun checkAccountFocus(query: Map<String, String>): JsonObject = userOf(query["oauth_token"]) {
        if (account(query["account_id"]) == null) return@userOf failure("新湖南号不存在")
        success(JsonObject().apply { addProperty("status", if (query["account_id"] in accountFocus[query["oauth_token"]!!].orEmpty()) 1 else 0) })
    }

    /** follow (type 1) or unfollow (type 0) an account for the oauth_token */
    private fun focusAccount(form: Map<String, String>): JsonObject = userOf(form["oauth_token"]) {
        val id = account(form["account_id"])?.get("account_id")?.asString ?: return@userOf failure("新湖南号不存在")
        val ids = accountFocus.getOrPut(form["oauth_token"]!!) { java.util.Collections.synchronizedSet(LinkedHashSet()) }
        when (form["type"]) {
            "1" -> ids.add(id)
            "0" -> ids.remove(id)
            else -> return@userOf failure("参数错误")
        }
        status(1, if (form["type"] == "1") "关注成功" else "已取消关注")
    }

    private fun topicFavorite(action: String, form: Map<String, String>): JsonObject {
        val token = form["oauth_token"] ?: ""
        if (token.isEmpty()) return failure("请先登录")
        val ids = topicFocus.getOrPut(token) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
        val id = form["id"] ?: ""
        when (action) {
            "addFavorite" -> ids.add(id)
            "cancelFavorite" -> ids.remove(id)
        }
        return success(JsonObject().apply { addProperty("is_focus", if (id in ids) 1 else 0) })
    }

    /** one page of the items, each as a "news" module, after the given modules */
    private fun newsPage(items: List<JsonObject>, page: Int, modules: JsonArray, host: String): JsonObject {
        val pageSize = news.get("pageSize").asInt
        val from = (page - 1) * pageSize
        val now = System.currentTimeMillis()
        items.drop(from).take(pageSize).forEach { item ->
            val data = withHost(item, host)
            data.addProperty("publish_time", now - data.remove("age_minutes").asLong * 60_000)
            val module = JsonObject()
            module.addProperty("module_type", "news")
            module.add("data", data)
            modules.add(module)
        }
        val data = JsonObject()
        data.add("modules", modules)
        data.addProperty("page", page)
        data.addProperty("has_more", from + pageSize < items.size)
        return success(data)
    }

    /** The searches received: the keyword of each, in order of arrival. */
    val searches = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** the news matching keyword (in the title, or with search_type "all" also in the summary and body) of the type's news types */
    private fun search(query: Map<String, String>, host: String): JsonObject {
        val keyword = (query["keyword"] ?: "").trim()
        searches.add(keyword)
        if (keyword.isEmpty()) return failure("请输入关键词")
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val types = searchData.getAsJsonObject("types")
        val newsTypes = types.get(query["type"] ?: "0")?.takeIf { !it.isJsonNull }?.asJsonArray?.map { it.asString }
        val allContent = query["search_type"] == "all"
        val items = if (!types.has(query["type"] ?: "0")) emptyList() else news.getAsJsonArray("news").map { it.asJsonObject }.filter { item ->
            (newsTypes == null || item.get("news_type").asString in newsTypes) &&
                    (item.get("title").asString.contains(keyword) || allContent && (listOfNotNull(item.get("summary")?.asString) + paragraphs(item)).any { it.contains(keyword) })
        }
        return newsPage(items, page, JsonArray(), host)
    }

    /** the departments of type_id, or of gov_ids */
    private fun deptList(query: Map<String, String>): JsonObject {
        val depts = JsonArray()
        val govIds = query["gov_ids"]?.split(",")
        gov.getAsJsonArray("depts").map { it.asJsonObject }
            .filter { if (query["type_id"] != null) it.get("type_id").asString == query["type_id"] else govIds?.contains(it.get("gov_id").asString) == true }
            .forEach { depts.add(it.deepCopy().apply { remove("type_id") }) }
        return success(JsonObject().apply { add("data", depts) })
    }

    /** The complaints received, in order of arrival (the fields as sent). */
    val complaints = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** a complaint checked as the filing page checks it, then kept */
    private fun addComplaint(form: Map<String, String>): JsonObject {
        val ids = { key: String, field: String -> gov.getAsJsonArray(key).map { it.asJsonObject.get(field).asString } }
        val reason = when {
            (form["title"] ?: "").length < 5 -> "请填写5个字以上的标题"
            (form["content"] ?: "").length < 20 -> "请填写20个字以上的投诉内容"
            form["type_id"] !in ids("complaint_types", "id") -> "请选择投诉类型"
            !form["gov_id"].isNullOrEmpty() && form["gov_id"] !in ids("depts", "gov_id") -> "请选择投诉部门"
            form["anonymous"] != "1" && (form["submitter_name"].isNullOrEmpty() || (form["submitter_phone"] ?: "").length < 11) -> "请填写姓名和正确的手机号码"
            else -> null
        }
        if (reason != null) return failure(reason)
        complaints.add(form + mapOf("id" to "${gov.getAsJsonArray("complaints").size() + complaints.size + 1}",
            "time" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(java.util.Date())))
        return status(1, "投诉已提交，请等待部门回复")
    }

    /** the complaints (a user's when uid is given), newest first, one page of 10 */
    private fun complaintList(query: Map<String, String>, host: String): JsonObject {
        val received = complaints.map { form -> JsonObject().apply { form.forEach { (k, v) -> addProperty(k, v) }; addProperty("audit_status", "0") } }
        val all = (gov.getAsJsonArray("complaints").map { it.asJsonObject } + received).reversed()
            .filter { query["uid"] == null || it.get("uid")?.asString.orEmpty() == query["uid"] }
        val depts = gov.getAsJsonArray("depts").map { it.asJsonObject }
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val list = JsonArray()
        all.drop((page - 1) * 10).take(10).forEach { c ->
            list.add(JsonObject().apply {
                listOf("id", "title", "content", "address", "time").forEach { addProperty(it, c.get(it)?.asString.orEmpty()) }
                addProperty("audit_status", c.get("audit_status")?.asString ?: "1")
                add("pics", withHost(JsonParser.parseString(c.get("pics_json")?.asString ?: "[]"), host))
                addProperty("url", "$host/files/complaint_${c.get("id").asString}.html")
                val dept = depts.find { it.get("gov_id").asString == c.get("gov_id")?.asString }
                if (c.has("reply") && dept != null) {
                    addProperty("reply_name", dept.get("gov_name").asString)
                    addProperty("reply_tag", gov.getAsJsonArray("dept_types").map { it.asJsonObject }
                        .first { it.get("type_id").asString == dept.get("type_id").asString }.get("title").asString)
                    addProperty("reply", c.get("reply").asString)
                }
            })
        }
        return success(JsonObject().apply { add("data", list) })
    }

    /** one complaint with its department, type and reply */
    private fun complaintDetail(id: String?, host: String): JsonObject {
        val c = (gov.getAsJsonArray("complaints").map { it.asJsonObject } + complaints.map { form -> JsonObject().apply { form.forEach { (k, v) -> addProperty(k, v) } } })
            .find { it.get("id").asString == id } ?: return failure("该问政不存在")
        val name = { key: String, idField: String, value: String?, field: String ->
            gov.getAsJsonArray(key).map { it.asJsonObject }.find { it.get(idField).asString == value }?.get(field)?.asString.orEmpty() }
        return success(JsonObject().apply {
            listOf("id", "title", "content", "address", "time", "reply").forEach { addProperty(it, c.get(it)?.asString.orEmpty()) }
            add("pics", withHost(JsonParser.parseString(c.get("pics_json")?.asString ?: "[]"), host))
            addProperty("gov_name", name("depts", "gov_id", c.get("gov_id")?.asString, "gov_name"))
            addProperty("type_name", name("complaint_types", "id", c.get("type_id")?.asString, "title"))
        })
    }

    /** an uploaded file's address: its name (the multipart part's filename) under files/ */
    private fun uploadFile(exchange: HttpExchange, host: String): JsonObject {
        val raw = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val name = Regex("filename=\"([^\"]+)\"").find(raw)?.groupValues?.get(1) ?: return failure("没有文件")
        return success(JsonObject().apply { addProperty("url", "${host}/files/upload_$name") })
    }

    /** the services for the channels in channel_ids (a JSON array) */
    private fun recommendServices(query: Map<String, String>, host: String): JsonObject {
        val channelIds = JsonParser.parseString(query["channel_ids"] ?: "[]").asJsonArray.map { it.asString }.toSet()
        val services = JsonArray()
        searchData.getAsJsonArray("services").map { it.asJsonObject }
            .filter { service -> service.getAsJsonArray("class_ids").any { it.asString in channelIds } }
            .forEach { services.add(withHost(it.deepCopy().apply { remove("class_ids") }, host)) }
        return success(services)
    }

    /** a card as served now: a countdown's end time (s) from ends_in_days, a vote news item's vote from [voteNow] */
    private fun cardNow(module: JsonObject): JsonObject {
        val card = module.deepCopy()
        val data = card.get("data") as? JsonObject ?: return card
        data.remove("ends_in_days")?.let { data.addProperty("end_time", System.currentTimeMillis() / 1000 + (it.asDouble * 86400).toLong()) }
        data.getAsJsonObject("vote")?.let { data.add("vote", voteNow(data.get("id").asString, it)) }
        return card
    }

    /**
     * The vote as served now: start and end time (s) from started_days_ago and ends_in_days, status
     * (0 not started, 1 running, 2 ended) from them, each option's count with the votes received,
     * the like count with the likes received.
     */
    private fun voteNow(newsId: String, data: JsonObject): JsonObject {
        val vote = data.deepCopy()
        val now = System.currentTimeMillis() / 1000
        val start = now - (vote.remove("started_days_ago").asDouble * 86400).toLong()
        val end = now + (vote.remove("ends_in_days").asDouble * 86400).toLong()
        vote.addProperty("start_time", start)
        vote.addProperty("end_time", end)
        vote.addProperty("status", if (now < start) 0 else if (now < end) 1 else 2)
        val received = votes[newsId].orEmpty()
        vote.getAsJsonArray("items").map { it.asJsonObject }.forEach { option ->
            option.addProperty("count", option.get("count").asInt + received.count { option.get("id").asString in it })
        }
        vote.addProperty("zan_count", (vote.get("zan_count").asInt + (likes[vote.get("id").asString] ?: 0)).toString())
        return vote
    }

    /** the vote news items of the cards, by news id */
    private val voteNews by lazy {
        cards.mapNotNull { it.getAsJsonObject("module").get("data") as? JsonObject }
            .filter { it.has("vote") }.associateBy { it.get("id").asString }
    }

    /** The votes received, per vote news id: the option ids of each vote. */
    val votes = java.util.concurrent.ConcurrentHashMap<String, MutableList<List<String>>>()

    private fun submitVote(form: Map<String, String>, host: String): JsonObject {
        val newsId = form["id"] ?: ""
        val news = voteNews[newsId] ?: return failure("投票不存在")
        val vote = voteNow(newsId, news.getAsJsonObject("vote"))
        val optionIds = vote.getAsJsonArray("items").map { it.asJsonObject.get("id").asString }
        val chosen = (form["item_ids"] ?: "").split(",").filter { it.isNotEmpty() }
        when {
            chosen.isEmpty() -> return failure("请选择投票选项")
            chosen.any { it !in optionIds } -> return failure("投票选项不存在")
            vote.get("status").asInt == 0 -> return failure("投票尚未开始")
            vote.get("status").asInt == 2 -> return failure("投票已结束")
        }
        votes.getOrPut(newsId) { java.util.concurrent.CopyOnWriteArrayList() }.add(chosen)
        return success(withHost(voteNow(newsId, news.getAsJsonObject("vote")), host))
    }

    /** The likes received, per news or vote id. */
    val likes = java.util.concurrent.ConcurrentHashMap<String, Int>()

    private fun praise(form: Map<String, String>): JsonObject {
        val id = form["id"] ?: ""
        val known = news.getAsJsonArray("news").any { it.asJsonObject.get("id").asString == id } ||
                voteNews.containsKey(id) || voteNews.values.any { it.getAsJsonObject("vote").get("id").asString == id }
        if (!known) return failure("新闻不存在")
        val data = JsonObject()
        data.addProperty("id", id)
        data.addProperty("count", likes.merge(id, 1, Int::plus))
        return success(data)
    }

    private fun newsItem(id: String): JsonObject? =
        news.getAsJsonArray("news").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id } ?: voteNews[id]

    /** the article's paragraphs: its body in data/articles.json, else its summary */
    private fun paragraphs(item: JsonObject): List<String> =
        articles.getAsJsonObject("bodies").getAsJsonArray(item.get("id").asString)?.map { it.asString }
            ?: listOf(item.get("summary")?.asString ?: item.get("title").asString)

    /** The comments posted so far, per news id, in order of arrival. */
    val comments = java.util.concurrent.ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** the comments on a news id, oldest first: those of the data set, then those posted */
    private fun comments(id: String): List<JsonObject> =
        (articles.getAsJsonObject("comments").getAsJsonArray(id)?.map { it.asJsonObject } ?: emptyList()) +
                (comments[id] ?: emptyList()).map { posted ->
                    JsonObject().apply {
                        add("id", posted.get("id"))
                        addProperty("username", "用户" + (posted.get("oauth_token")?.asString ?: "").takeLast(4))
                        add("content", posted.get("content"))
                        add("gif", posted.get("gif"))
                        addProperty("time", (posted.get("add_time")?.asLong ?: 0) / 1000)
                    }
                }

    /** the article in the fields News_detail reads */
    private fun articleDetail(query: Map<String, String>, host: String): JsonObject {
        val id = query["id"] ?: ""
        val item = newsItem(id)?.let { withHost(it, host) } ?: return failure("新闻不存在").apply { addProperty("error_id", 404) }
        val classId = item.get("class_id").asString
        // 头条、推荐等汇集的新闻可属于另一个频道（channel_id）
        val channelId = item.get("channel_id")?.asString ?: classId
        val channel = news.getAsJsonArray("channels").map { it.asJsonObject }.first { it.get("classid").asString == channelId }
        val now = System.currentTimeMillis()
        val replies = comments(id).size
        val detail = JsonObject()
        detail.addProperty("ID", id)
        detail.add("title", item.get("title"))
        detail.addProperty("ClassID", classId)
        detail.add("ClassCn", item.get("class_cn"))
        detail.addProperty("channelId", channelId)
        detail.add("channelName", channel.get("title"))
        detail.add("channelType", channel.get("class_type"))
        detail.add("Url", item.get("url"))
        // 正文的纯文字（听新闻朗读）
        newsItem(id)?.let { detail.addProperty("content", paragraphs(it).joinToString("\n")) }
        detail.addProperty("PublishTime", now - item.get("age_minutes").asLong * 60_000)
        detail.add("Source", item.get("source"))
        detail.addProperty("Hits", item.get("hits").asInt + 1)
        detail.add("pic", item.get("pic"))
        detail.addProperty("IsPic", if (item.get("pic")?.asString.isNullOrEmpty()) 0 else 1)
        detail.addProperty("news_type", item.get("news_type").asString.toInt())
        item.getAsJsonObject("vote")?.let { detail.addProperty("vote", gson.toJson(withHost(voteNow(id, it), host).apply { addProperty("news_id", id) })) }
        detail.add("video", item.get("video_url"))
        // 新湖南号的作品：号的信息
        accountOfWork(id)?.let { account ->
            detail.addProperty("is_media", 1)
            detail.add("media_id", account.get("account_id"))
            detail.add("media_name", account.get("account_name"))
            detail.addProperty("media_logo", account.get("avatar").asString.replace("{host}", host))
            detail.add("media_type", account.get("label"))
        }
        // 图集：图片及各自的说明
        if (item.get("news_type").asString == "5") {
            val captions = item.getAsJsonArray("captions")
            val tuji = JsonArray()
            item.getAsJsonArray("pics")?.forEachIndexed { i, pic ->
                tuji.add(JsonObject().apply {
                    add("ImageUrl", pic)
                    add("Content", captions?.takeIf { i < it.size() }?.get(i) ?: item.get("summary"))
                })
            }
            detail.addProperty("tuji", gson.toJson(tuji))
            detail.add("tuji_info", item.get("summary"))
        }
        detail.addProperty("isreply", 1)
        detail.addProperty("reply", replies)
        detail.addProperty("replynumber", if (replies > 0) replies.toString() else "")
        detail.addProperty("issupport", 1)
        detail.addProperty("zan", likes[id] ?: 0)
        detail.add("share_desc", item.get("summary"))
        detail.add("share_img", item.get("pic"))
        detail.addProperty("editor_text", "责任编辑：" + (item.get("source")?.asString ?: ""))
        detail.addProperty("ai_summary", 1)
        detail.addProperty("ai_summary_notice", "以下摘要由AI根据原文生成")
        // 相关新闻：同频道中接在本条之后的三条
        val sameChannel = news.getAsJsonArray("news").map { it.asJsonObject }.filter { it.get("class_id").asString == classId }
        val index = sameChannel.indexOfFirst { it.get("id").asString == id }
        val related = JsonArray()
        (1..3).map { sameChannel[(index + it) % sameChannel.size] }.filter { it.get("id").asString != id }.forEach { r ->
            val row = withHost(r, host)
            related.add(JsonObject().apply {
                add("ID", row.get("id")); add("title", row.get("title")); add("ClassID", row.get("class_id"))
                add("ClassCn", row.get("class_cn")); add("pic", row.get("pic")); add("Url", row.get("url"))
                addProperty("PublishTime", now - row.get("age_minutes").asLong * 60_000)
            })
        }
        detail.addProperty("related", gson.toJson(related))
        detail.addProperty("related_title", "相关新闻")
        // 正文下的广告，编辑推荐：同频道中阅读最多的三条
        detail.addProperty("adimg", gson.toJson(withHost(articles.getAsJsonArray("ads"), host)))
        val picks = JsonArray()
        sameChannel.filter { it.get("id").asString != id }.sortedByDescending { it.get("hits").asInt }.take(3).forEach { p ->
            picks.add(withHost(p, host).apply { addProperty("publish_time", now - remove("age_minutes").asLong * 60_000) })
        }
        detail.addProperty("pushlist", gson.toJson(picks))
        return success(detail)
    }

    private fun sendArticlePage(exchange: HttpExchange, id: String) {
        val item = newsItem(id) ?: return sendJson(exchange, 404, failure("新闻不存在"))
        val html = "<html><body><h1>" + item.get("title").asString + "</h1>" +
                paragraphs(item).joinToString("") { "<p>$it</p>" } + "</body></html>"
        send(exchange, 200, "text/html; charset=utf-8", html.toByteArray())
    }

    private fun commentList(query: Map<String, String>): JsonObject {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val all = comments(query["id"] ?: "").reversed()
        val list = JsonArray()
        all.drop((page - 1) * 10).take(10).forEach { list.add(it) }
        val data = JsonObject()
        data.add("list", list)
        data.addProperty("page", page)
        data.addProperty("total", all.size)
        data.addProperty("has_more", page * 10 < all.size)
        return success(data)
    }

    private fun like(params: Map<String, String>): JsonObject {
        val id = params["id"] ?: ""
        newsItem(id) ?: benVideo(id) ?: return failure("新闻不存在")
        val count = likes.merge(id, 1, Int::plus)!!
        return success(JsonObject().apply { addProperty("zan", count) })
    }

    private fun collect(action: String, params: Map<String, String>): JsonObject {
        val token = params["oauth_token"] ?: ""
        if (token.isEmpty()) return failure("请先登录")
        val ids = favourites.getOrPut(token) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
        val id = params["id"] ?: ""
        val message = when (action) {
            "addCollect" -> { ids.add(id); "收藏成功" }
            "cancelCollect" -> { ids.remove(id); "取消收藏成功" }
            else -> "成功"
        }
        return status(1, message).apply { add("data", JsonObject().apply { addProperty("isCollected", if (id in ids) 1 else 0) }) }
    }

    /** the summary as an event stream: the article's sentences, one a message */
    private fun sendSummary(exchange: HttpExchange) {
        val body = JsonParser.parseString(body(exchange).ifEmpty { "{}" }).asJsonObject
        val item = newsItem(body.get("news_id")?.asString ?: "") ?: return sendJson(exchange, 404, failure("新闻不存在"))
        val sentences = paragraphs(item).flatMap { it.split(Regex("(?<=[。！？])")) }.filter { it.isNotBlank() }
        val events = StringBuilder()
        sentences.take(3).forEach { sentence ->
            val message = JsonObject().apply { addProperty("answer", sentence); addProperty("note", "摘要共${minOf(3, sentences.size)}句") }
            events.append("data: ").append(gson.toJson(message)).append("\n\n")
        }
        send(exchange, 200, "text/event-stream; charset=utf-8", events.toString().toByteArray())
    }

    /** The questions the chat page asked so far, in order of arrival. */
    val questions = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** plain news ranked by the two-character runs of the question found in their title and text, best first */
    private fun newsMatching(question: String): List<JsonObject> {
        val runs = question.filter { it.isLetterOrDigit() }.windowed(2).toSet()
        return news.getAsJsonArray("news").map { it.asJsonObject }.filter { it.get("news_type").asString == "0" }
            .map { item -> item to (item.get("title").asString + paragraphs(item).joinToString("")).let { text -> runs.count { text.contains(it) } } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }
    }

    private fun sendChat(exchange: HttpExchange) {
        val body = JsonParser.parseString(body(exchange).ifEmpty { "{}" }).asJsonObject
        val question = body.get("question")?.asString?.trim() ?: ""
        if (question.isEmpty()) return sendJson(exchange, 200, failure("问题不能为空"))
        questions.add(question)
        val found = newsMatching(question).take(2)
        val lines = if (found.isEmpty()) listOf("抱歉，暂未找到与“$question”相关的报道，换个问题试试吧。")
        else listOf("关于“$question”，为你找到${found.size}篇相关报道：\n\n") + found.mapIndexed { i, item ->
            "${i + 1}. **${item.get("title").asString}**（${item.get("class_cn").asString}）：${paragraphs(item).first()}\n"
        }
        val events = StringBuilder()
        lines.forEach { events.append("data: ").append(gson.toJson(JsonObject().apply { addProperty("answer", it) })).append("\n\n") }
        send(exchange, 200, "text/event-stream; charset=utf-8", events.toString().toByteArray())
    }

    private fun suggestedQuestions(question: String): JsonArray {
        val next = if (question.isBlank()) emptyList() else newsMatching(question).drop(2).take(3)
        val items = next.ifEmpty { news.getAsJsonArray("news").map { it.asJsonObject }.filter { it.get("news_type").asString == "0" }.take(3) }
        return JsonArray().apply { items.forEach { add(it.get("title").asString) } }
    }

    private fun addComment(form: Map<String, String>): JsonObject {
        val newsId = form["news_id"] ?: ""
        if (newsId.isEmpty()) return failure("新闻不存在")
        if (form["content"].isNullOrEmpty() && form["gif"].isNullOrEmpty()) return failure("评论内容不能为空")
        val comment = JsonObject()
        comment.addProperty("id", "p" + (comments.values.sumOf { it.size } + 1))
        listOf("news_id", "content", "reply_id", "gif", "oauth_token").forEach { comment.addProperty(it, form[it] ?: "") }
        comment.addProperty("add_time", System.currentTimeMillis())
        comments.getOrPut(newsId) { java.util.concurrent.CopyOnWriteArrayList() }.add(comment)
        return status(1, "评论成功")
    }

    /** The decrypted reports received so far, per path. */
    val reports = java.util.concurrent.ConcurrentHashMap<String, MutableList<JsonObject>>()

    private fun report(path: String, exchange: HttpExchange): JsonObject {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val sm2 = SmUtil.sm2(File(dataDir, "report_sm2_private_key.txt").readText().trim(), null)
        sm2.setMode(SM2Engine.Mode.C1C3C2)
        val json = try {
            JsonParser.parseString(String(sm2.decrypt(Hex.decode(body), KeyType.PrivateKey), Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            return failure("数据无法解密")
        }
        reports.getOrPut(path) { java.util.concurrent.CopyOnWriteArrayList() }.add(json)
        return success(JsonObject())
    }

    /** a value as the app sends it: RSA-encrypted (Base64) with the Jni stand-in's key, else plain */
    private fun decrypted(value: String): String = try {
        val key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
            java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(File(dataDir, "login_rsa_private_key.txt").readText().trim())))
        val cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key)
        String(cipher.doFinal(java.util.Base64.getDecoder().decode(value)), Charsets.UTF_8)
    } catch (e: Exception) {
        value
    }

    private fun login(form: Map<String, String>, host: String): JsonObject {
        val name = decrypted(form["username"] ?: "")
        val user = users.firstOrNull { it.get("uname").asString == name || it.get("mobile").asString == name }
            ?: return failure("用户不存在")
        if (user.get("password").asString != decrypted(form["password"] ?: "")) return failure("用户名或密码错误")
        return signedIn(user, host)
    }

    private fun socialLogin(form: Map<String, String>, host: String): JsonObject {
        val field = mapOf("WEIXIN" to "wechat", "QQ" to "qq", "SINA" to "sina")[form["platform"]] ?: return failure("不支持的登录方式")
        val openid = form["openid"] ?: ""
        if (openid.isEmpty()) return failure("授权失败")
        val user = users.firstOrNull { it.get(field).asString == openid } ?: JsonObject().apply {
            addProperty("uid", (users.maxOf { it.get("uid").asInt } + 1).toString())
            addProperty("uname", ""); addProperty("mobile", ""); addProperty("password", "")
            addProperty("nickname", form["nickname"] ?: ""); addProperty("photo", form["photo"] ?: "")
            addProperty("regtime", LocalDate.now().toString())
            listOf("qq", "wechat", "sina").forEach { addProperty(it, if (it == field) openid else "") }
            addProperty("points", 0)
            users.add(this)
        }
        return signedIn(user, host)
    }

    private fun signedIn(user: JsonObject, host: String): JsonObject {
        val token = "tk" + java.util.UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user.get("uid").asString
        return status(1, "登录成功").apply { add("data", profile(user, host).apply { addProperty("oauth_token", token) }) }
    }

    private fun modifyPassword(form: Map<String, String>): JsonObject = userOf(form["oauth_token"]) { user ->
        if (user.get("password").asString != decrypted(form["old_password"] ?: "")) return@userOf failure("当前密码错误")
        user.addProperty("password", decrypted(form["new_password"] ?: ""))
        endSessions(user) { it != form["oauth_token"] }
        status(1, "密码修改成功")
    }

    /** The SMS codes sent: "type|mobile" to the code. */
    val smsCodes = java.util.concurrent.ConcurrentHashMap<String, String>()

    private fun sendSmsCode(form: Map<String, String>): JsonObject {
        val mobile = decrypted(form["mobile"] ?: "")
        val type = form["type"] ?: ""
        if (!mobile.matches(Regex("1\\d{10}"))) return failure("手机号格式不正确")
        if (type == "4" && users.none { it.get("mobile").asString == mobile }) return failure("该手机号未注册")
        smsCodes["$type|$mobile"] = (100000 + java.util.Random().nextInt(900000)).toString()
        return status(1, "验证码已发送")
    }

    private fun logoff(form: Map<String, String>): JsonObject = userOf(form["oauth_token"]) { user ->
        val mobile = decrypted(form["mobile"] ?: "")
        if (user.get("mobile").asString != mobile) return@userOf failure("手机号与当前账号不符")
        if (smsCodes["4|$mobile"] == null || smsCodes["4|$mobile"] != form["code"]) return@userOf failure("验证码错误")
        smsCodes.remove("4|$mobile")
        users.remove(user)
        endSessions(user) { true }
        status(1, "账号已注销")
    }

    private fun endSessions(user: JsonObject, which: (String) -> Boolean) {
        sessions.filter { it.value == user.get("uid").asString && which(it.key) }.keys.forEach {
            sessions.remove(it)
            endedTokens.add(it)
        }
    }

    /** the profile fields UserInfoPackage reads (no password, no points) */
    private fun profile(user: JsonObject, host: String): JsonObject = withHost(user, host).apply {
        remove("password"); remove("points")
        addProperty("dateline", get("regtime").asString)
    }

    /** the answer for the user of a token: unknown is a failure, ended is 20001 */
    private fun userOf(token: String?, answer: (JsonObject) -> JsonObject): JsonObject {
        if (token != null && token in endedTokens) return status(20001, "登录已失效，请重新登录").apply { add("data", JsonNull.INSTANCE) }
        val uid = sessions[token ?: ""] ?: return failure("请先登录")
        return answer(users.first { it.get("uid").asString == uid })
    }

    private fun balance(user: JsonObject): Int {
        val rules = points.getAsJsonArray("rules").map { it.asJsonObject }
        return user.get("points").asInt + awards[user.get("uid").asString].orEmpty().sumOf { award ->
            rules.first { it.get("pointsRuleId").asString == award.substringBefore('|') }.get("points").asInt
        }
    }

    private fun awardedToday(user: JsonObject, ruleId: String, key: String = ""): Boolean =
        "$ruleId|$key|${LocalDate.now()}" in awards[user.get("uid").asString].orEmpty()

    private fun awardPoints(form: Map<String, String>): JsonObject = userOf(form["oauth_token"]) { user ->
        val app = points.getAsJsonObject("apps").getAsJsonObject(form["appid"] ?: "")
        val ruleId = form["points_rule_id"] ?: ""
        val rule = points.getAsJsonArray("rules").map { it.asJsonObject }
            .firstOrNull { it.get("pointsRuleId").asString == ruleId && app?.getAsJsonArray("ruleIds")?.any { id -> id.asString == ruleId } == true }
            ?: return@userOf failure("积分规则不存在")
        val key = if (rule.get("pointsTypeId").asInt == 1) "" else form["news_id"] ?: form["phase_id"] ?: ""
        if (awardedToday(user, ruleId, key)) return@userOf status(80001, "今日已获得该积分").apply { add("data", rule.deepCopy()) }
        awards.getOrPut(user.get("uid").asString) { java.util.concurrent.CopyOnWriteArrayList() }.add("$ruleId|$key|${LocalDate.now()}")
        success(rule.deepCopy().apply { addProperty("isSpecialRule", 0); addProperty("shopUrl", "") })
    }

    // ---------------------------------------------------------------- helpers

    /** Both status fields the beans read (state_code, statecode), as the app's server sends them. */
    private fun success(data: JsonElement): JsonObject = status(1, "成功").apply { add("data", data) }

    private fun failure(message: String): JsonObject = status(0, message).apply { add("data", JsonNull.INSTANCE) }

    private fun status(code: Int, message: String) = JsonObject().apply {
        addProperty("state_code", code)
        addProperty("statecode", code)
        addProperty("message", message)
    }

    private fun withHost(element: JsonElement, host: String): JsonElement = when {
        element.isJsonObject -> JsonObject().also { copy ->
            element.asJsonObject.entrySet().forEach { (k, v) -> copy.add(k, withHost(v, host)) }
        }
        element.isJsonArray -> JsonArray().also { copy -> element.asJsonArray.forEach { copy.add(withHost(it, host)) } }
        element.isJsonPrimitive && element.asJsonPrimitive.isString ->
            JsonPrimitive(element.asString.replace("{host}", host))
        else -> element
    }

    private fun withHost(element: JsonObject, host: String): JsonObject = withHost(element as JsonElement, host).asJsonObject

    private fun body(exchange: HttpExchange): String = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun read(name: String): JsonObject = JsonParser.parseString(File(dataDir, name).readText()).asJsonObject

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.isNotEmpty() }?.associate { pair ->
            val i = pair.indexOf('=')
            val key = if (i < 0) pair else pair.substring(0, i)
            val value = if (i < 0) "" else pair.substring(i + 1)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()

    private fun sendJson(exchange: HttpExchange, code: Int, body: JsonElement) {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
    }

    /** the audio page as of today: the newspaper is today's */
    private fun audioHome(host: String): JsonObject {
        val data = withHost(audio, host).asJsonObject
        data.getAsJsonObject("newspaper").addProperty("date", LocalDate.now().toString())
        return success(data)
    }

    /** page of the list, pageSize a page, as {list, page, has_more} */
    private fun pageOf(items: List<JsonElement>, page: Int, pageSize: Int): JsonObject {
        val list = JsonArray()
        items.drop((page - 1) * pageSize).take(pageSize).forEach { list.add(it) }
        return JsonObject().apply {
            add("list", list)
            addProperty("page", page)
            addProperty("has_more", page * pageSize < items.size)
        }
    }

    /** the 24-hour hot news editions, newest first */
    private fun hot24List(query: Map<String, String>, host: String): JsonObject {
        val hot24 = broadcast.getAsJsonObject("hot24")
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val now = System.currentTimeMillis()
        val editions = hot24.getAsJsonArray("editions").map { withHost(it.asJsonObject, host) }
            .sortedBy { it.get("age_minutes").asLong }
            .map { edition ->
                val time = now - edition.remove("age_minutes").asLong * 60_000
                edition.addProperty("timestamp", time)
                edition.getAsJsonArray("items").forEach { it.asJsonObject.addProperty("publish_time", time) }
                edition
            }
        return success(pageOf(editions, page, hot24.get("pageSize").asInt))
    }

    /** the morning (type 1) or evening (type 2) broadcasts, one a day, newest first */
    private fun dailyList(query: Map<String, String>, host: String): JsonObject {
        val daily = broadcast.getAsJsonObject("daily")
        val (key, hour) = when (query["type"]) {
            "1" -> "morning" to 7
            "2" -> "evening" to 21
            else -> return failure("播报类型不存在")
        }
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val today = LocalDate.now()
        val items = daily.getAsJsonArray(key).map { withHost(it.asJsonObject, host) }
            .sortedBy { it.get("age_days").asLong }
            .map { item ->
                val day = today.minusDays(item.remove("age_days").asLong)
                item.addProperty("publish_time", day.atTime(hour, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())
                item
            }
        return success(pageOf(items, page, daily.get("pageSize").asInt))
    }

    /** the newspaper of date (today when empty), its pages with their broadcasts */
    private fun newspaper(query: Map<String, String>, host: String): JsonObject {
        val paper = broadcast.getAsJsonObject("newspaper")
        val today = LocalDate.now()
        val date = query["date"]?.takeIf { it.isNotEmpty() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: return failure("日期格式不对") } ?: today
        if (date.isAfter(today) || date.isBefore(today.minusDays(paper.get("days").asLong - 1))) return failure("${date}暂无报纸")
        val time = date.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        val pages = JsonArray()
        paper.getAsJsonArray("pages").forEach { page ->
            val copy = withHost(page.asJsonObject, host)
            // the same pages every day: each day's broadcasts have their own ids
            copy.getAsJsonArray("items").forEach {
                val item = it.asJsonObject
                item.addProperty("id", item.get("id").asString + "-" + date)
                item.addProperty("publish_time", time)
            }
            pages.add(copy)
        }
        return success(JsonObject().apply {
            addProperty("date", date.toString())
            addProperty("timestamp", time)
            add("pages", pages)
        })
    }

    /** a batch of today's ordinary news to read aloud, newest first */
    private fun todayNews(query: Map<String, String>, host: String): JsonObject {
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = news.getAsJsonArray("news").map { it.asJsonObject }
            .filter { it.get("news_type").asString == "0" }
            .sortedBy { it.get("age_minutes").asLong }
            .map { item ->
                JsonObject().apply {
                    add("id", item.get("id"))
                    add("title", item.get("title"))
                    add("content", item.get("summary"))
                    add("pic", item.get("pic"))
                    add("url", item.get("url"))
                }.let { withHost(it, host) }
            }
        return success(pageOf(items, page, broadcast.get("todayNewsSize").asInt))
    }

    private fun sendFile(exchange: HttpExchange, name: String) {
        val file = File(File(dataDir, "files"), name)
        val type = when (name.substringAfterLast('.').lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "css" -> "text/css; charset=utf-8"
            "html" -> "text/html; charset=utf-8"
            "js" -> "application/javascript; charset=utf-8"
            "mp4" -> "video/mp4"
            "mp3" -> "audio/mpeg"
            else -> "application/octet-stream"
        }
        when {
            name.contains("..") -> sendJson(exchange, 404, failure("文件不存在"))
            file.isFile -> send(exchange, 200, type, file.readBytes())
            type.startsWith("image/") -> send(exchange, 200, type, placeholderImage(name, type.removePrefix("image/")))
            else -> sendJson(exchange, 404, failure("文件不存在"))
        }
    }

    /** a small one-colour image, the colour taken from the name */
    private fun placeholderImage(name: String, format: String): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = name.hashCode() and 0xFFFFFF
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, rgb)
        val out = ByteArrayOutputStream()
        ImageIO.write(image, if (format == "png") "png" else "jpg", out)
        return out.toByteArray()
    }

    /** the newest release of the app for the platform that the device's Android/iOS version runs */
    private fun checkUpdate(query: Map<String, String>, host: String): JsonObject {
        val osver = query["osver"]?.toIntOrNull() ?: 0
        val release = updates.getAsJsonObject("apps").getAsJsonArray(query["appid"] ?: "")?.map { it.asJsonObject }
            ?.filter { it.get("platform").asString == query["platform"] && it.get("minOsver").asInt <= osver }
            ?.maxByOrNull { it.get("versionCode").asInt } ?: return success(JsonNull.INSTANCE)
        val name = "${query["appid"]}_${release.get("versionCode").asInt}.apk"
        val bytes = apk(name)
        return success(JsonObject().apply {
            addProperty("versionName", release.get("versionName").asString)
            addProperty("versionCode", release.get("versionCode").asString)
            addProperty("updateLog", release.get("updateLog").asString)
            addProperty("apkUrl", "$host/portal/download/apk/$name")
            addProperty("apkSize", bytes.size)
            addProperty("md5", java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) })
        })
    }

    /** a placeholder apk of 256 KiB, the same bytes for the same name */
    private fun apk(name: String): ByteArray = java.util.Random(name.hashCode().toLong()).let { r -> ByteArray(256 * 1024).also { r.nextBytes(it) } }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
