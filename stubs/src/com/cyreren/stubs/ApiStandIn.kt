package com.cyreren.stubs

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URI
import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Stand-in for the app's own HTTP JSON API (API_BASE_URL): a small working replacement that answers
 * every endpoint the data layer calls from the data files in stubs/data (live channels, movies,
 * shows with seasons and episodes, news, sports), computing paging, filters, sorting, watch access
 * and TV pairing itself. It accepts the auth stand-in's access tokens and its own TV tokens
 * ([Accounts]); every user is unpaid unless a test calls [Accounts.setPremium].
 */
class ApiStandIn(private val baseUrl: String) {
    private val origin = URI(baseUrl).let { "${it.scheme}://${it.rawAuthority}" }
    private val prefix = URI(baseUrl).rawPath.orEmpty().trimEnd('/')

    /** The live channels in the order the API lists them; a test may add its own. */
    val live = load("live.json").jsonArray.map { it.jsonObject }.toMutableList()
    private val movies = load("movies.json").jsonArray.map { it.jsonObject }
    private val shows = load("shows.json").jsonArray.map { it.jsonObject }
    private val news = load("news.json").jsonArray.map { it.jsonObject }
    private val sports = load("sports.json").jsonObject
    private val seasons = shows.flatMap { it.objects("seasons") }
    private val episodes = seasons.flatMap { season -> season.objects("episodes").map { it to season } }

    private class Pairing(val deviceId: String, val code: String, val expiresAt: Instant) {
        @Volatile var status = "pending"
        @Volatile var tvToken: String? = null
    }

    private val pairings = ConcurrentHashMap<String, Pairing>()

    /** While a test sets it, a page past the first (offset > 0) waits for it to open: a slow network. */
    @Volatile var nextPageGate: CountDownLatch? = null

    /** Paths of the media playlists players asked for, in order (tests read it). */
    val mediaRequests = java.util.concurrent.ConcurrentLinkedQueue<String>()
    private var server: HttpServer? = null

    fun start() {
        server = serve(baseUrl, ::handle)
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun reset() {
        pairings.clear()
        mediaRequests.clear()
    }

    private fun load(name: String): JsonElement = Json.parseToJsonElement(
        checkNotNull(javaClass.getResourceAsStream("/stubs/$name")) { "stubs/data/$name missing" }.readBytes().decodeToString(),
    )

    private fun handle(call: Call) {
        val s = call.segments().drop(prefix.count { it == '/' })
        val get = call.method == "GET"
        if ((call.query["offset"]?.toIntOrNull() ?: 0) > 0) nextPageGate?.await(15, TimeUnit.SECONDS)
        when {
            get && s == listOf("videos", "live", "cards") -> liveCards(call)
            get && s == listOf("movies") -> moviesPage(call)
            get && s == listOf("movies", "filters") -> movieFilters(call)
            get && s.size == 2 && s[0] == "movies" -> one(call, movies.find { it.matches(s[1]) }?.without("streams", "availability"))
            get && s == listOf("videos") -> showsPage(call)
            get && s.size == 3 && s[0] == "videos" && s[1] == "shows" -> one(call, shows.find { it.matches(s[2]) }?.let(::showJson))
            get && s.size == 2 && s[0] == "seasons" -> list(call, seasons.filter { it.int("video_id") == s[1].toIntOrNull() }.map { it.without("episodes") })
            get && s.size == 3 && s[0] == "episodes" && s[1] == "season" ->
                list(call, seasons.find { it.int("id") == s[2].toIntOrNull() }?.objects("episodes").orEmpty())
            get && s.size == 2 && s[0] == "episodes" -> one(call, episodes.find { it.first.int("id") == s[1].toIntOrNull() }?.first)
            call.method == "POST" && s == listOf("watch") -> watch(call)
            get && s.size == 3 && s[0] == "dvr" && s[2] == "range" -> dvrRange(call, s[1])
            call.method == "POST" && s.size == 3 && s[0] == "dvr" && s[2] == "play" -> dvrPlay(call, s[1])
            get && s == listOf("news") -> newsFeed(call)
            get && s.size == 3 && s[0] == "news" -> one(call, news.find { it.str("source") == s[1] && it.str("external_id") == s[2] }?.article())
            get && s.size == 2 && s[0] == "sports" && s[1] in setOf("fixtures", "live") -> fixtures(call, liveOnly = s[1] == "live")
            get && s == listOf("sports", "competitions") -> call.reply(200, json { put("items", JsonArray(sports.objects("competitions"))) })
            get && s.size == 3 && s[0] == "sports" && s[1] == "standings" -> standings(call, s[2])
            get && s == listOf("sports", "highlights") ->
                call.reply(200, json { put("items", JsonArray(sports.objects("highlights").map { it.without("playback") })) })
            get && s.size == 3 && s[0] == "sports" && s[1] == "top-scorers" -> topScorers(call, s[2])
            get && s.size == 3 && s[0] == "match-highlights" && s[1] == "video" -> highlightVideo(call, s[2])
            get && s == listOf("users", "me") -> me(call)
            call.method == "POST" && s == listOf("tv-auth", "start") -> pairingStart(call)
            get && s.size == 3 && s[0] == "tv-auth" && s[1] == "poll" -> pairingPoll(call, s[2])
            get && s == listOf("tv-auth", "me") -> tvMe(call)
            s == listOf("tv", "activate") -> activate(call)
            get && s == listOf("api", "tv-login-qr") -> qr(call)
            get && s.firstOrNull() == "media" -> media(call)
            else -> call.reply(404, detail("Not Found"))
        }
    }

    private fun JsonObject.matches(slugOrId: String) = str("slug") == slugOrId || int("id")?.toString() == slugOrId

    private fun one(call: Call, item: JsonObject?) =
        if (item == null) call.reply(404, detail("Not found")) else call.reply(200, item)

    private fun list(call: Call, items: List<JsonObject>) = call.reply(200, JsonArray(items))

    /** limit/offset paging with the x-total-count, x-limit and x-offset headers. */
    private fun page(call: Call, items: List<JsonObject>, defaultLimit: Int) {
        val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(0) ?: defaultLimit
        val offset = call.query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        call.reply(
            200,
            JsonArray(items.drop(offset).take(limit)),
            mapOf("x-total-count" to items.size.toString(), "x-limit" to limit.toString(), "x-offset" to offset.toString()),
        )
    }

    private fun liveCards(call: Call) {
        val type = call.query["channel_type"]?.takeIf { it.isNotBlank() }
        val limit = call.query["limit"]?.toIntOrNull() ?: 100
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val items = live.filter { type == null || it.str("channel_type").equals(type, ignoreCase = true) }
        list(call, items.drop(offset).take(limit).map { it.without("streams", "dvr") })
    }

    private fun moviesPage(call: Call) {
        val search = call.query["search"]?.trim()?.lowercase()
        val genre = call.query["genre"]?.trim()
        val year = call.query["year"]?.toIntOrNull()
        val availability = call.query["availability"] ?: "all"
        val filtered = movies.filter { movie ->
            (search.isNullOrEmpty() || listOfNotNull(movie.str("title"), movie.str("title_fa")).any { search in it.lowercase() }) &&
                (genre.isNullOrEmpty() || movie.strings("genres").any { it.equals(genre, ignoreCase = true) }) &&
                (year == null || movie.int("year") == year) &&
                (availability == "all" || movie.str("availability") == availability)
        }
        val sorted = when (call.query["sort"]) {
            "newest_release" -> filtered.sortedByDescending { it.str("release_date").orEmpty() }
            "top_rated" -> filtered.sortedByDescending { it.num("rating") ?: 0.0 }
            "popular" -> filtered.sortedByDescending { it.num("popularity") ?: 0.0 }
            else -> filtered.sortedByDescending { it.str("created_at").orEmpty() }
        }
        page(call, sorted.map { it.without("streams", "availability") }, 20)
    }

    private fun movieFilters(call: Call) = call.reply(200, json {
        put("genres", JsonArray(movies.flatMap { it.strings("genres") }.groupingBy { it }.eachCount().toSortedMap()
            .map { (value, count) -> json { put("value", value); put("count", count) } }))
        put("years", JsonArray(movies.mapNotNull { it.int("year") }.groupingBy { it }.eachCount().toSortedMap(reverseOrder())
            .map { (value, count) -> json { put("value", value); put("count", count) } }))
        put("availability", json {
            put("all", movies.size)
            listOf("streamable", "processing", "no_stream").forEach { kind -> put(kind, movies.count { it.str("availability") == kind }) }
        })
    })

    private fun showJson(show: JsonObject) = show.with { put("seasons", JsonArray(show.objects("seasons").map { it.without("episodes") })) }

    private fun showsPage(call: Call) {
        val visible = shows.filter { show ->
            (call.query["is_active"] != "true" || show.str("is_active") != "false") &&
                show.str("stream_policy") != call.query["exclude_stream_policy"]
        }
        val orderBy = call.query["order_by"]
        val ordered = if (orderBy == null) visible else {
            // Numbers compare as numbers, anything else as text.
            val sorted = visible.sortedWith(compareBy<JsonObject>({ it.num(orderBy) }, { it.str(orderBy) }))
            if (call.query["desc"] == "true") sorted.reversed() else sorted
        }
        page(call, ordered.map(::showJson), 20)
    }

    /** The content a watch or DVR request names, with its own access type (an episode takes its show's). */
    private fun content(kind: String, id: Int?): JsonObject? = when (kind) {
        "video" -> live.find { it.int("id") == id }
        "movie" -> movies.find { it.int("id") == id }
        "episode" -> episodes.find { it.first.int("id") == id }?.let { (episode, season) ->
            val show = shows.first { it.int("id") == season.int("video_id") }
            episode.with {
                put("type", "episode")
                put("access_type", show.str("access_type"))
                put("streams", listOf(json {
                    put("id", id); put("quality", "720p"); put("stream_type", "hls"); put("sort_order", 0)
                    put("url", "/media/episodes/$id/720p.m3u8")
                }))
            }
        }
        else -> null
    }

    /** Null when [user] may watch [item]; else the reason code. */
    private fun refusal(item: JsonObject, user: Accounts.User?): String? = when {
        user == null -> "login_required"
        item.str("access_type").equals("premium", ignoreCase = true) && !Accounts.isPremium(user) -> "premium_required"
        else -> null
    }

    private fun streams(item: JsonObject) = JsonArray(item.objects("streams").map { stream ->
        stream.with { put("url", origin + stream.str("url")) }
    })

    private fun watch(call: Call) {
        val kind = call.json.str("content_kind").orEmpty()
        val item = content(kind, call.json.int("content_id"))
            ?: return call.reply(404, json { put("allowed", false); put("reason", "not_found"); put("message", "Content not found") })
        val refusal = refusal(item, Accounts.byBearer(call.bearer))
        call.reply(200, json {
            put("allowed", refusal == null)
            put("can_watch", refusal == null)
            put("content_type", call.json.str("content_type"))
            if (kind == "video") put("video_id", item.int("id"))
            if (refusal != null) {
                put("reason", refusal)
                put("reason_code", refusal)
                put("access_required", if (refusal == "login_required") "login" else "premium")
                put("message", if (refusal == "login_required") "Sign in to watch this." else "This needs a premium subscription.")
            }
            put("content", json {
                listOf("id", "slug", "title", "title_fa", "type", "channel_type", "access_type", "is_live").forEach { key ->
                    item[key]?.let { put(key, it) }
                }
                if (refusal == null) put("streams", streams(item))
            })
        })
    }

    private fun dvrChannel(slug: String) = live.find { it.str("slug") == slug }

    private fun dvrRange(call: Call, slug: String) {
        val channel = dvrChannel(slug) ?: return call.reply(404, detail("Unknown channel"))
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        call.reply(200, json {
            put("enabled", channel.str("dvr") == "true")
            put("channel", slug)
            if (channel.str("dvr") == "true") {
                put("retention_hours", 24)
                put("segment_count", 24 * 60 * 10)
                put("earliest", now.minus(24, ChronoUnit.HOURS).toString())
                put("latest", now.toString())
                put("size_bytes", 24L * 3600 * 400_000)
                put("timezone", "UTC")
            }
        })
    }

    private fun dvrPlay(call: Call, slug: String) {
        val channel = dvrChannel(slug)?.takeIf { it.str("dvr") == "true" } ?: return call.reply(404, detail("DVR is not enabled"))
        refusal(channel, Accounts.byBearer(call.bearer))?.let { return call.reply(403, detail(it)) }
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val requested = call.json.str("start").orEmpty()
        val start = runCatching { Instant.parse(requested) }.getOrNull()?.coerceIn(now.minus(24, ChronoUnit.HOURS), now) ?: now
        val window = call.json.int("window_minutes") ?: 360
        val stream = channel.objects("streams").first()
        call.reply(200, json {
            put("mode", "dvr")
            put("channel", slug)
            put("requested_start", requested)
            put("actual_start", start.toString())
            put("live_edge", now.toString())
            put("expires_at", now.plus(window.toLong(), ChronoUnit.MINUTES).toString())
            put("stream", stream.with {
                put("url", "$origin/media/dvr/$slug/index.m3u8?start=${URLEncoder.encode(start.toString(), "UTF-8")}")
                put("playback_mode", "dvr")
            }.without("id"))
        })
    }

    private fun JsonObject.article() = without("feeds")

    private fun newsFeed(call: Call) {
        val feed = call.query["feed"] ?: "general"
        val source = call.query["source"]
        val limit = call.query["limit"]?.toIntOrNull() ?: 30
        val pageNumber = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val items = news.filter { feed in it.strings("feeds") && (source == null || it.str("source") == source) }
            .sortedByDescending { it.str("published_at").orEmpty() }
        val pageItems = items.drop((pageNumber - 1) * limit).take(limit)
        call.reply(200, json {
            put("items", JsonArray(pageItems.map { it.without("feeds", "content") }))
            put("count", pageItems.size)
            put("total", items.size)
            put("page", pageNumber)
            put("page_size", limit)
            put("has_more", pageNumber * limit < items.size)
        })
    }

    private fun team(name: String?, nameFa: String?) = json { put("title", nameFa); put("english_name", name) }

    private fun fixtures(call: Call, liveOnly: Boolean) {
        val day = call.query["day"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now(ZoneOffset.UTC)
        val today = LocalDate.now(ZoneOffset.UTC)
        val competitions = sports.objects("competitions")
        val items = sports.objects("fixtures")
            .filter { today.plusDays((it.int("day_offset") ?: 0).toLong()) == day }
            .filter { !liveOnly || it.str("state") == "live" }
            .map { fixture ->
                val state = fixture.str("state")
                json {
                    put("id", fixture.int("id"))
                    put("holds_at", day.atTime(fixture.int("hour") ?: 0, 0).toEpochSecond(ZoneOffset.UTC))
                    fixture["minute"]?.let { put("minute", it) }
                    put("scores", json { put("home", fixture.int("home_score") ?: -1); put("away", fixture.int("away_score") ?: -1) })
                    put("status_type", state)
                    put("status_title", when (state) { "live" -> "در حال برگزاری"; "finished" -> "پایان"; else -> "شروع نشده" })
                    put("is_live", state == "live")
                    put("is_finished", state == "finished")
                    put("teams", json { put("home", team(fixture.str("home"), fixture.str("home_fa"))); put("away", team(fixture.str("away"), fixture.str("away_fa"))) })
                    put("competition", competitions.find { it.int("competition_id") == fixture.int("competition_id") })
                }
            }
        call.reply(200, json { put("items", JsonArray(items)) })
    }

    private fun standings(call: Call, trendId: String) {
        val rows = (sports["standings"] as JsonObject)[trendId]?.jsonArray ?: return call.reply(404, detail("Unknown competition"))
        call.reply(200, json {
            put("stages", listOf(json {
                put("title", "جدول")
                put("rows", JsonArray(rows.mapIndexed { index, row ->
                    val r = row.jsonArray.map { it.toString().trim('"') }
                    json {
                        put("position", index + 1)
                        put("team", team(r[0], r[1]))
                        put("played", r[2].toInt())
                        put("goal_difference", r[3].toInt())
                        put("points", r[4].toInt())
                    }
                }))
            }))
        })
    }

    private fun topScorers(call: Call, trendId: String) {
        val table = (sports["top_scorers"] as JsonObject)[trendId]?.jsonObject ?: return call.reply(404, detail("Unknown competition"))
        fun rows(key: String) = JsonArray(table[key]?.jsonArray.orEmpty().map { row ->
            val r = row.jsonArray.map { it.toString().trim('"') }
            json {
                put("player", json { put("title", r[1]); put("english_name", r[0]) })
                put("team", team(r[2], null))
                put("score", r[3].toInt())
                put("penalties", r[4].toInt())
            }
        })
        call.reply(200, json { put("goals", rows("goals")); put("assists", rows("assists")) })
    }

    private fun highlightVideo(call: Call, videoId: String) {
        val item = sports.objects("highlights").find { it.str("video_id") == videoId && it["playback"] != null }
            ?: return call.reply(404, detail("Unknown video"))
        val playback = item["playback"]!!.jsonObject
        call.reply(200, json {
            put("video_id", videoId)
            put("title", item.str("title"))
            put("playback", playback.with { put("url", origin + playback.str("url")) })
        })
    }

    private fun me(call: Call) {
        val user = Accounts.byBearer(call.bearer) ?: return call.reply(401, detail("Not authenticated"))
        val until = user.premiumUntil
        call.reply(200, json {
            put("is_premium", Accounts.isPremium(user))
            put("subscription_status", if (until != null) "active" else "none")
            put("subscription_end", until?.toString())
        })
    }

    private fun pairingStart(call: Call) {
        val alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val pairing = Pairing(UUID.randomUUID().toString(), (1..6).map { alphabet.random() }.joinToString(""), Instant.now().plus(10, ChronoUnit.MINUTES))
        pairings[pairing.deviceId] = pairing
        call.reply(200, json {
            put("device_id", pairing.deviceId)
            put("code", pairing.code)
            put("activate_url", "$origin$prefix/tv/activate?code=${pairing.code}")
            put("expires_at", pairing.expiresAt.toString())
            put("poll_interval_seconds", 2)
        })
    }

    private fun pairingPoll(call: Call, deviceId: String) {
        val pairing = pairings[deviceId] ?: return call.reply(404, detail("Unknown device"))
        if (pairing.status == "pending" && Instant.now().isAfter(pairing.expiresAt)) pairing.status = "expired"
        val status = pairing.status
        call.reply(200, json {
            put("status", status)
            put("expires_at", pairing.expiresAt.toString())
            if (status == "approved") {
                put("tv_token", pairing.tvToken)
                pairing.status = "consumed"
            }
        })
    }

    private fun tvMe(call: Call) {
        val user = Accounts.byTvToken(call.bearer) ?: return call.reply(401, detail("Invalid TV token"))
        call.reply(200, json { put("user_id", user.id); put("email", user.email); put("is_premium", Accounts.isPremium(user)) })
    }

    /** The activate page: GET shows a code's state; POST approves it for the signed-in user. */
    private fun activate(call: Call) {
        val code = (call.json.str("code") ?: call.query["code"]).orEmpty().trim().uppercase()
        val pairing = pairings.values.find { it.code == code } ?: return call.reply(404, detail("Unknown code"))
        if (call.method == "POST") {
            val user = Accounts.bySupabaseToken(call.bearer) ?: return call.reply(401, detail("Sign in to approve this TV"))
            if (pairing.status != "pending" || Instant.now().isAfter(pairing.expiresAt)) return call.reply(409, detail("Code is no longer valid"))
            pairing.tvToken = Accounts.issueTvToken(user)
            pairing.status = "approved"
        }
        call.reply(200, json { put("code", code); put("status", pairing.status); put("expires_at", pairing.expiresAt.toString()) })
    }

    /** A stream's playlist: an empty, ended HLS media playlist (there is no video to send). */
    private fun media(call: Call) {
        mediaRequests.add(call.path.removePrefix(prefix))
        call.reply(200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-ENDLIST\n".encodeToByteArray(), "application/vnd.apple.mpegurl")
    }

    private fun qr(call: Call) {
        val data = call.query["data"]?.takeIf { it.isNotBlank() } ?: return call.reply(400, detail("data is required"))
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 256, 256)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        call.reply(200, png, "image/png")
    }
}
