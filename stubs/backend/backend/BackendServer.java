// Stand-in for the app's backend: a localhost HTTP server answering every ApiService route from State (seeded by seed.json).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Routes: api/... (JSON, Bearer access token, HTTP 401 when it is missing or expired) and
 * index.php/api_tgtg/... (form fields, always HTTP 200 with status_code), plus GET pages/, images/
 * and files/ for the URLs its replies carry. Every reply is computed from the request and State.
 */
public class BackendServer {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final int RECEIPT_PAGE_SIZE = 20;

    private static HttpServer server;
    private static ExecutorService executor;
    private static State state;

    // ------------------------------------------------------------------ lifecycle and test hooks

    /** Starts on a free localhost port with a fresh state from seed.json; returns the base URL. */
    public static synchronized String start() {
        if (server != null) return state.baseUrl;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            JsonNode seed = JSON.readTree(in);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            state = new State(seed, baseUrl);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", BackendServer::handle);
            server.start();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    /** Back to the seed data, on the same port. */
    public static synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            state = new State(JSON.readTree(in), state.baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        state = null;
    }

    public static synchronized String baseUrl() {
        return state == null ? null : state.baseUrl;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    /** Makes every access token of the user expired, as if an hour had passed. */
    public static void expireAccessToken(String email) {
        synchronized (state) {
            State.User u = state.userByEmail(email);
            for (State.Token t : state.accessTokens.values()) {
                if (t.userId.equals(u.id)) t.expiresAt = state.now().minusSeconds(1);
            }
        }
    }

    /**
     * The user's orders as the receipt list shows them (all states), newest first within each group,
     * each with the address its invoice was sent to, the reason it was cancelled for and the ratings given (each null if none).
     */
    public static ArrayNode orders(String email) {
        synchronized (state) {
            ArrayNode out = JSON.createArrayNode();
            for (State.Order o : ordersOf(state.userByEmail(email), true)) out.add(receiptJson(o).put("invoice_email", o.invoiceEmail).put("cancel_reason", o.cancelReason).set("ratings", JSON.valueToTree(o.ratings)));
            return out;
        }
    }

    /** The user's profile as login returns it, plus password resets asked for, favourites, unlocked stores, push token, where a data export went, vouchers and saved cards. */
    public static ObjectNode user(String email) {
        synchronized (state) {
            State.User u = state.userByEmail(email);
            ObjectNode node = userJson(u, 1, "");
            node.put("password_resets", u.passwordResets);
            node.set("favorites", JSON.valueToTree(new ArrayList<>(u.favorites)));
            node.set("unlocked", JSON.valueToTree(new ArrayList<>(u.unlocked)));
            node.put("firebase_instance_id", u.firebaseId);
            node.put("export_email", u.exportEmail);
            node.set("vouchers", voucherList(u).get("vouchers"));
            ArrayNode cards = node.putArray("cards");
            for (State.SavedCard card : state.cards.values()) if (card.userId.equals(u.id)) cards.add(card.lastDigits);
            return node;
        }
    }

    /** Items left in the store's current pickup window. */
    public static int available(String storeId) {
        synchronized (state) {
            return state.available(state.stores.get(storeId));
        }
    }

    /** Sells what is left of the store's current pickup window to others, as a rush would. */
    public static void sellOut(String storeId) {
        synchronized (state) {
            State.Store store = state.stores.get(storeId);
            state.sell(store, state.windowKey(store), state.available(store));
        }
    }

    /** The basket's state: OPEN, CHECKED_OUT, COMPLETED or CANCELLED; null for an unknown id. */
    public static String basketState(String basketId) {
        synchronized (state) {
            State.Basket b = state.baskets.get(basketId);
            return b == null ? null : b.state;
        }
    }

    /** Moves the server clock (sent as servertime_utc and used by every rule). */
    public static void advanceClock(Duration by) {
        synchronized (state) {
            state.clockOffset = state.clockOffset.plus(by);
        }
    }

    /** The message app_settings announces; null type for none. */
    public static void setServerMessage(String type, String url) {
        synchronized (state) {
            state.openMessageType = type;
            state.openMessageUrl = url;
        }
    }

    public static List<JsonNode> tickets() {
        synchronized (state) {
            return new ArrayList<>(state.tickets);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static class Request {
        String method;
        String path;
        String authorization;
        String contentType;
        byte[] body;
        Map<String, String> form = new HashMap<>();
        JsonNode json = JSON.createObjectNode();

        String f(String name) {
            return form.get(name);
        }

        String j(String name) {
            return State.text(json, name);
        }
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath().trim();
            while (req.path.startsWith("/")) req.path = req.path.substring(1);
            req.authorization = ex.getRequestHeaders().getFirst("Authorization");
            req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            req.body = readAll(ex.getRequestBody());
            String text = new String(req.body, StandardCharsets.UTF_8).trim();
            if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    req.form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } else if (text.startsWith("{")) {
                req.json = JSON.readTree(text);
            }
            State s;
            synchronized (BackendServer.class) {
                s = state;
            }
            synchronized (s) {
                reply = route(s, req);
            }
        } catch (Exception e) {
            ObjectNode error = JSON.createObjectNode().put("error", String.valueOf(e));
            reply = new Reply(500, "application/json; charset=utf-8", JSON.writeValueAsBytes(error));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Reply json(int status, JsonNode node) {
        try {
            return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(node));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply ok(JsonNode node) {
        return json(200, node);
    }

    static Reply status(int status) {
        return json(status, JSON.createObjectNode());
    }

    static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    /** A legacy reply: HTTP 200 with status_code and msg. */
    static ObjectNode result(int statusCode, String msg) {
        return obj().put("status_code", statusCode).put("msg", msg);
    }

    // ------------------------------------------------------------------ routing

    private static Reply route(State s, Request req) throws IOException {
        String p = req.path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String[] seg = p.split("/");
        if ("GET".equals(req.method)) {
            if (p.startsWith("images/")) return image(seg[seg.length - 1]);
            if (p.startsWith("pages/")) return page(s, Arrays.copyOfRange(seg, 1, seg.length));
            if (p.startsWith("files/") && seg.length >= 2) {
                State.UploadedFile file = s.files.get(seg[1]);
                return file == null ? status(404) : new Reply(200, file.contentType, file.bytes);
            }
        }
        if (p.startsWith("index.php/api_tgtg/") && seg.length == 3) return ok(legacy(s, seg[2], req));
        if (!p.startsWith("api/")) return status(404);

        if (p.equals("api/auth/v1/token/refresh")) return refreshToken(s, req);
        if (p.equals("api/app/v1/app_settings")) return ok(appSettings(s));
        State.User u = s.bearerUser(req.authorization);
        if (u == null) return status(401);

        if (p.equals("api/app/v1/user_settings")) return ok(userSettings(s, u));
        if (p.equals("api/item/v1")) return ok(listItems(s, u, req.json));
        if (seg.length == 4 && p.startsWith("api/item/v1/")) return item(s, u, seg[3], req.json);
        if (seg.length == 5 && p.startsWith("api/item/v1/") && seg[4].equals("basket")) return createBasket(s, u, seg[3], req.json);
        if (p.startsWith("api/basket/v1/") && seg.length >= 5) {
            State.Basket b = s.baskets.get(seg[3]);
            if (b == null || !b.userId.equals(u.id)) return seg[4].equals("cancel") ? ok(obj()) : status(404);
            String action = p.substring(("api/basket/v1/" + seg[3] + "/").length());
            switch (action) {
                case "checkout":
                    return ok(checkout(s, u, b, req.json));
                case "complete":
                    return ok(complete(s, u, b, req.json));
                case "cancel":
                    if (!b.state.equals("COMPLETED")) b.state = "CANCELLED";
                    return ok(obj());
                case "recurring/save":
                    if ("YES".equals(req.j("save")) && b.state.equals("COMPLETED") && b.cardLastDigits != null && b.recurringId == null) {
                        saveCard(s, u, b.cardLastDigits);
                    }
                    return ok(obj());
            }
            return status(404);
        }
        switch (p) {
            case "api/location/v1/lookup":
                return ok(lookup(s, req.json));
            case "api/location/v1/search":
                return ok(search(s, req.json));
            case "api/hiddenstore/v1/unlock":
                return ok(unlock(s, u, req.j("code")));
            case "api/hiddenstore/v1/remove":
                return ok(obj().put("state", u.unlocked.remove(req.j("store_id")) ? "ok" : "NOT_FOUND"));
            case "api/voucher/v1":
                return ok(voucherList(u));
            case "api/voucher/v1/add":
                return ok(addVoucher(s, u, req.j("activation_code")));
            case "api/payment/v1/option/list":
                return ok(obj().put("list_payment_options_state", "SUCCESS")
                        .set("payment_options", paymentOptions(s, u, null, req.json.get("supported_payment_providers"))));
            case "api/payment/v1/recurring/session":
                return ok(cardSession(s, u));
            case "api/payment/v1/recurring":
                return ok(addCard(s, u, req.json));
            case "api/payment/v1/recurring/delete":
                State.SavedCard card = s.cards.get(req.j("recurring_id"));
                if (card != null && card.userId.equals(u.id)) s.cards.remove(card.recurringId);
                return ok(obj());
            case "api/support/v1/uploading/files":
                return ok(upload(s, req));
            case "api/support/v1/consumer":
                return validTicket(req.json) ? ok(consumerTicket(s, u, req.json)) : status(400);
            case "api/support/v1/business":
                if (!validTicket(req.json)) return status(400);
                s.tickets.add(((ObjectNode) req.json.deepCopy()).put("type", "business").put("from_user", u.id));
                return ok(obj());
            case "api/support/v1/consumer/refund/choice":
                return refundChoice(s, u, req.json);
        }
        if (p.startsWith("api/voucher/v1/")) {
            State.UserVoucher v = s.vouchers.get(seg[3]);
            if (v == null || !v.userId.equals(u.id)) return status(404);
            if (seg.length == 4) return ok(voucherDetails(s, v));
            if (seg.length == 5 && seg[4].equals("storeFilterList")) return ok(storeFilterList(s, v));
        }
        return status(404);
    }

    // ------------------------------------------------------------------ v1: auth and settings

    private static Reply refreshToken(State s, Request req) {
        String userId = s.refreshTokens.get(req.j("refresh_token"));
        State.User u = userId == null ? null : s.users.get(userId);
        if (u == null || u.deleted) return status(401);
        // The refresh token is kept: the app never stores a new one.
        u.accessToken = s.newAccessToken(u);
        return ok(obj().put("access_token", u.accessToken));
    }

    private static ObjectNode appSettings(State s) {
        ObjectNode node = obj().put("open_message_type", s.openMessageType).put("open_message_url", s.url(s.openMessageUrl));
        ArrayNode countries = node.putArray("countries");
        for (JsonNode c : s.seed.path("countries")) {
            countries.addObject().put("iso", c.path("iso").asText())
                    .put("terms_url", s.url(c.path("terms_url").asText()))
                    .put("privacy_url", s.url(c.path("privacy_url").asText()));
        }
        return node;
    }

    private static ObjectNode userSettings(State s, State.User u) {
        ObjectNode node = obj();
        JsonNode seed = s.seed.path("user_settings");
        for (String field : Arrays.asList("terms_url", "privacy_url", "blog_url", "store_signup_url")) {
            node.put(field, s.url(seed.path(field).asText()));
        }
        node.put("bank_transaction_fee", State.text(seed, "bank_transaction_fee"));
        String dial = null;
        for (JsonNode c : s.seed.path("countries")) {
            if (c.path("iso").asText().equalsIgnoreCase(u.country)) dial = State.text(c, "dial_code");
        }
        node.put("phone_country_code_suggestion", dial != null ? dial : State.text(seed, "phone_country_code_suggestion"));
        node.set("bound_sw", seed.path("bound_sw"));
        node.set("bound_ne", seed.path("bound_ne"));
        return node;
    }

    // ------------------------------------------------------------------ v1: items

    private static ObjectNode latLng(double lat, double lng) {
        return obj().put("latitude", lat).put("longitude", lng);
    }

    static ObjectNode price(State.Store store, int minorUnits) {
        return obj().put("code", store.currency()).put("decimals", store.node.path("decimals").asInt(2)).put("minor_units", minorUnits);
    }

    private static ObjectNode picture(State s, String name) {
        return obj().put("current_url", s.baseUrl + "images/" + name + ".png");
    }

    private static ObjectNode pickupInterval(State s, State.Store store) {
        ZonedDateTime[] w = s.window(store);
        return obj().put("pickup_from", State.UTC.format(w[0])).put("pickup_latest", State.UTC.format(w[1]));
    }

    private static ObjectNode address(State.Store store) {
        ObjectNode a = obj().put("street_address", store.node.path("address").asText());
        a.putObject("pickup_country").put("iso_code", store.node.path("country").asText());
        return a;
    }

    private static ObjectNode itemJson(State s, State.Store store, State.User u, JsonNode origin) {
        double lat = store.node.path("latitude").asDouble();
        double lng = store.node.path("longitude").asDouble();
        ObjectNode item = obj();
        ObjectNode info = item.putObject("information").put("item_id", store.id).put("category", store.node.path("category").asInt());
        info.set("price", price(store, store.price));
        info.set("value", price(store, store.value));
        info.set("cover_picture", picture(s, "cover-" + store.id));
        ObjectNode st = item.putObject("store").put("store_id", store.id).put("hidden", store.hidden)
                .put("tax_identifier", store.node.path("tax_id").asText());
        st.set("logo_picture", picture(s, "logo-" + store.id));
        ObjectNode location = st.putObject("store_location");
        location.set("address", address(store));
        location.set("lat_lng_info", latLng(lat, lng));
        item.set("logo_picture", picture(s, "logo-" + store.id));
        item.put("display_name", store.name());
        item.set("pickup_interval", pickupInterval(s, store));
        ObjectNode pickup = item.putObject("pickup_location");
        pickup.set("lat_lng_info", latLng(lat, lng));
        pickup.set("address", address(store));
        item.put("items_available", s.available(store));
        item.put("favorite", u.favorites.contains(store.id));
        item.put("distance", origin == null ? 0 : State.distanceKm(origin.path("latitude").asDouble(), origin.path("longitude").asDouble(), lat, lng));
        Instant soldOut = s.soldOutAt.get(s.windowKey(store));
        item.put("sold_out_at", soldOut == null ? null : State.UTC.format(soldOut));
        item.put("item_is_new", store.node.path("new").asBoolean());
        return item;
    }

    /** The list tab's filter: availability, pickup time of day, category and search text. */
    private static boolean passes(State s, State.Store store, JsonNode filter) {
        if (filter == null || filter.isNull()) return true;
        if (filter.path("showOnlyAvailable").asBoolean() && s.available(store) == 0) return false;
        int from = filter.path("startHours").asInt(0) * 60 + filter.path("startMinutes").asInt(0);
        int to = filter.path("endHours").asInt(24) * 60 + filter.path("endMinutes").asInt(0);
        int start = store.pickupStart.getHour() * 60 + store.pickupStart.getMinute();
        int end = store.pickupEnd.getHour() * 60 + store.pickupEnd.getMinute();
        if (end < from || start > to) return false;
        int category = filter.path("category").asInt(0);
        if (category != 0 && category != store.node.path("category").asInt()) return false;
        String search = filter.path("searchText").asText("").trim().toLowerCase(Locale.ROOT);
        return search.isEmpty() || store.name().toLowerCase(Locale.ROOT).contains(search);
    }

    private static ObjectNode listItems(State s, State.User u, JsonNode r) {
        JsonNode origin = r.hasNonNull("origin") ? r.get("origin") : null;
        boolean favoritesOnly = r.path("favorites_only").asBoolean();
        boolean hiddenOnly = r.path("hidden_only").asBoolean();
        Double radius = r.hasNonNull("radius") ? r.get("radius").asDouble() : null;
        List<State.Store> found = new ArrayList<>();
        Map<String, Double> distance = new HashMap<>();
        for (State.Store store : s.stores.values()) {
            double d = origin == null ? 0 : State.distanceKm(origin.path("latitude").asDouble(), origin.path("longitude").asDouble(),
                    store.node.path("latitude").asDouble(), store.node.path("longitude").asDouble());
            distance.put(store.id, d);
            boolean match;
            if (hiddenOnly) {
                match = store.hidden && u.unlocked.contains(store.id);
            } else if (favoritesOnly) {
                match = s.visible(store, u) && u.favorites.contains(store.id);
            } else {
                match = s.visible(store, u) && (radius == null || origin == null || d <= radius) && passes(s, store, r.get("filter"));
            }
            if (match) found.add(store);
        }
        found.sort(Comparator.comparing((State.Store st) -> distance.get(st.id)).thenComparing(st -> Integer.parseInt(st.id)));
        if (r.hasNonNull("page") && r.hasNonNull("page_size")) {
            int size = Math.max(1, r.get("page_size").asInt());
            int from = Math.max(0, (r.get("page").asInt() - 1) * size);
            found = from >= found.size() ? Collections.<State.Store>emptyList() : found.subList(from, Math.min(found.size(), from + size));
        }
        ObjectNode out = obj();
        ArrayNode items = out.putArray("items");
        for (State.Store store : found) items.add(itemJson(s, store, u, origin));
        return out;
    }

    private static Reply item(State s, State.User u, String id, JsonNode r) {
        State.Store store = s.stores.get(id);
        if (store == null || !s.visible(store, u)) return status(404);
        return ok(itemJson(s, store, u, r.hasNonNull("origin") ? r.get("origin") : null));
    }

    private static ObjectNode provider(String id) {
        return obj().put("provider_id", id).put("provider_version", id.equals("ADYEN") ? 2 : 1);
    }

    private static ObjectNode option(String provider, String type, ObjectNode recurring) {
        ObjectNode o = obj().put("merchant_id", "local").put("provider_key", "local-" + provider.toLowerCase(Locale.ROOT));
        o.putObject("payment_method").put("payment_type", type).set("payment_provider", provider(provider));
        o.set("recurring_information", recurring);
        return o;
    }

    /**
     * Saved cards, card and wallet payment, PayPal and each applicable active voucher, limited to
     * the providers and types the app says it supports.
     */
    private static ArrayNode paymentOptions(State s, State.User u, State.Store store, JsonNode supported) {
        List<ObjectNode> all = new ArrayList<>();
        for (State.SavedCard card : s.cards.values()) {
            if (card.userId.equals(u.id)) {
                all.add(option("ADYEN", "CREDITCARD", obj().put("recurring_id", card.recurringId).put("items_left", 0)
                        .put("card_last_digits", card.lastDigits)));
            }
        }
        all.add(option("ADYEN", "CREDITCARD", null));
        all.add(option("ADYEN", "GOOGLEPAY", null));
        all.add(option("PAYPAL", "PAYPAL", null));
        for (State.UserVoucher v : s.vouchers.values()) {
            if (v.userId.equals(u.id) && (store == null ? "ACTIVE".equals(s.voucherState(v)) : s.voucherApplies(v, store))) {
                all.add(option("VOUCHER", "VOUCHER", obj().put("recurring_id", v.id).put("items_left", v.itemsLeft)
                        .put("name", v.campaign.node.path("name").asText())));
            }
        }
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode o : all) {
            JsonNode method = o.get("payment_method");
            if (supported == null || supported.isNull() || supports(supported, method.path("payment_provider").path("provider_id").asText(),
                    method.path("payment_type").asText())) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean supports(JsonNode supported, String provider, String type) {
        for (JsonNode sp : supported) {
            if (!provider.equals(sp.path("payment_provider").path("provider_id").asText())) continue;
            for (JsonNode t : sp.path("payment_types")) if (type.equals(t.asText())) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ v1: basket, checkout, orders

    private static Reply createBasket(State s, State.User u, String itemId, JsonNode r) {
        State.Store store = s.stores.get(itemId);
        if (store == null || !s.visible(store, u)) return status(404);
        ObjectNode out = obj();
        int available = s.available(store);
        ArrayNode options = paymentOptions(s, u, store, r.get("supported_payment_providers"));
        String result = available == 0 ? "SOLD_OUT" : options.size() == 0 ? "NO_PAYMENT_METHODS_AVAILABLE" : "SUCCESS";
        if (result.equals("SUCCESS")) {
            State.Basket b = new State.Basket();
            b.id = "b" + s.randomId(8);
            b.userId = u.id;
            b.storeId = store.id;
            b.expiresAt = s.now().plus(State.BASKET_LIFETIME);
            s.baskets.put(b.id, b);
            out.put("basket_id", b.id).put("purchase_end", State.UTC.format(b.expiresAt));
        }
        out.put("create_basket_state", result);
        ObjectNode info = out.putObject("item_information").put("item_id", store.id);
        info.set("price", price(store, store.price));
        info.set("value", price(store, store.value));
        out.put("items_available", available);
        out.set("payment_options", options);
        out.set("pickup_interval", pickupInterval(s, store));
        ObjectNode pickup = out.putObject("pickup_location");
        pickup.set("lat_lng_info", latLng(store.node.path("latitude").asDouble(), store.node.path("longitude").asDouble()));
        pickup.set("address", address(store));
        Instant soldOut = s.soldOutAt.get(s.windowKey(store));
        out.put("sold_out_at", soldOut == null ? null : State.UTC.format(soldOut));
        out.putObject("store_information").put("store_id", store.id).put("tax_identifier", store.node.path("tax_id").asText());
        Integer limit = s.userLimitLeft(store, u);
        if (limit == null) out.putNull("user_purchase_window_limit");
        else out.put("user_purchase_window_limit", limit);
        return ok(out);
    }

    /** Null when the basket can be paid for this quantity, else the checkout error code. */
    private static String checkBasket(State s, State.User u, State.Basket b, State.Store store, int quantity) {
        if (b.state.equals("COMPLETED") || b.state.equals("CANCELLED")) return "TEMPORARY_ERROR";
        if (s.now().isAfter(b.expiresAt)) return "SALE_CLOSED";
        Integer limit = s.userLimitLeft(store, u);
        if (quantity < 1 || quantity > s.available(store) || (limit != null && quantity > limit)) return "INSUFFICIENT_STOCK";
        return null;
    }

    private static ObjectNode checkout(State s, State.User u, State.Basket b, JsonNode r) {
        State.Store store = s.stores.get(b.storeId);
        int quantity = r.path("items_count").asInt();
        String provider = r.path("payment_provider").path("provider_id").asText();
        String recurringId = State.text(r, "recurring_id");
        String error = checkBasket(s, u, b, store, quantity);
        if (error != null) return obj().put("result", error);
        ObjectNode out = obj();
        out.set("total_price", price(store, quantity * store.price));
        if (provider.equals("VOUCHER")) {
            State.UserVoucher v = s.vouchers.get(recurringId);
            if (v == null || !v.userId.equals(u.id) || !s.voucherApplies(v, store) || v.itemsLeft < quantity) {
                return out.put("result", "NO_ITEMS_LEFT_IN_CAMPAIGN");
            }
            // The voucher's balance pays the whole order.
            v.itemsLeft -= quantity;
            b.quantity = quantity;
            b.provider = provider;
            b.recurringId = recurringId;
            State.Order o = createOrder(s, u, b, store, "VOUCHER");
            out.put("result", "COMPLETED").put("purchase_count", s.purchaseCount(u)).put("reference_id", o.stockId)
                    .put("sharing_url", s.baseUrl + "pages/share/" + store.id);
            out.set("receipt_info", receiptInfo(s, o));
            out.set("payment_option", option("VOUCHER", "VOUCHER", obj().put("recurring_id", v.id).put("items_left", v.itemsLeft)
                    .put("name", v.campaign.node.path("name").asText())));
            return out;
        }
        if (provider.equals("ADYEN") || provider.equals("PAYPAL")) {
            // Card, wallet and PayPal payments continue in the provider's SDK and end in complete.
            b.state = "CHECKED_OUT";
            b.quantity = quantity;
            b.provider = provider;
            b.recurringId = recurringId;
            ObjectNode session = obj().put("basket_id", b.id).put("provider", provider).put("recurring_id", recurringId);
            session.set("amount", price(store, quantity * store.price));
            b.paymentSession = Base64.getEncoder().encodeToString(session.toString().getBytes(StandardCharsets.UTF_8));
            return out.put("result", "CONTINUE_PAYMENT").put("payment_provider_session_id", b.paymentSession);
        }
        return out.put("result", "UNKNOWN_ERROR");
    }

    /**
     * The payment provider's verdict, from its result payload (JSON, or Base64 of JSON):
     * "resultCode" "Authorised" is paid; anything else, or an unreadable payload, is refused.
     */
    static JsonNode paymentVerdict(String payload) {
        if (payload == null) return null;
        for (String text : new String[]{payload, decodeBase64(payload)}) {
            try {
                JsonNode node = text == null ? null : JSON.readTree(text);
                if (node != null && node.isObject()) return node;
            } catch (IOException ignored) {
                // not this form
            }
        }
        return null;
    }

    private static String decodeBase64(String text) {
        try {
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean authorised(JsonNode verdict) {
        return verdict != null && "Authorised".equalsIgnoreCase(verdict.path("resultCode").asText());
    }

    static String cardDigits(JsonNode verdict) {
        String summary = verdict.path("cardSummary").asText(verdict.path("additionalData").path("cardSummary").asText(""));
        return summary.isEmpty() ? "0000" : summary;
    }

    private static ObjectNode complete(State s, State.User u, State.Basket b, JsonNode r) {
        State.Store store = s.stores.get(b.storeId);
        if (!b.state.equals("CHECKED_OUT")) return obj().put("result", "TEMPORARY_ERROR");
        JsonNode verdict = paymentVerdict(State.text(r, "payment_result"));
        // A refused payment leaves the basket checked out, so the same session can be retried.
        if (!authorised(verdict)) return obj().put("result", "FAILED");
        String error = checkBasket(s, u, b, store, b.quantity);
        if (error != null) return obj().put("result", error);
        b.cardLastDigits = b.provider.equals("ADYEN") ? cardDigits(verdict) : null;
        State.Order o = createOrder(s, u, b, store, verdict.path("paymentMethod").asText(b.provider.equals("PAYPAL") ? "PAYPAL" : "CREDITCARD"));
        ObjectNode out = obj().put("result", "COMPLETED").put("purchase_count", s.purchaseCount(u))
                .put("prompt_to_save_recurring", b.provider.equals("ADYEN") && b.recurringId == null)
                .put("sharing_url", s.baseUrl + "pages/share/" + store.id);
        out.set("receipt_info", receiptInfo(s, o));
        return out;
    }

    private static State.Order createOrder(State s, State.User u, State.Basket b, State.Store store, String paymentType) {
        ZonedDateTime[] w = s.window(store);
        State.Order o = new State.Order();
        o.autoId = s.nextId();
        o.stockId = s.randomId(6) + o.autoId;
        o.receiptId = "r" + o.autoId;
        o.userId = u.id;
        o.storeId = store.id;
        o.windowKey = s.windowKey(store);
        o.quantity = b.quantity;
        o.unitPrice = store.price;
        o.purchasedAt = s.now();
        o.pickupStart = w[0].toInstant();
        o.pickupEnd = w[1].toInstant();
        o.provider = b.provider;
        o.paymentType = paymentType;
        o.recurringId = b.recurringId;
        s.sell(store, o.windowKey, o.quantity);
        s.orders.put(o.stockId, o);
        b.state = "COMPLETED";
        b.orderId = o.stockId;
        return o;
    }

    private static ObjectNode receiptInfo(State s, State.Order o) {
        State.Store store = s.stores.get(o.storeId);
        ObjectNode info = obj().put("co2_info_id", 1).put("item_id", Integer.parseInt(store.id)).put("items_count", o.quantity)
                .put("receipt_id", o.receiptId).putNull("redeemed_at").put("reference_id", o.stockId).put("refunded", false)
                .put("state", "PAID").put("store_id", Integer.parseInt(store.id)).put("time_of_purchase", State.UTC.format(o.purchasedAt))
                .put("user_id", Integer.parseInt(o.userId));
        info.set("item_price", price(store, o.unitPrice));
        info.set("total_price", price(store, o.total()));
        return info;
    }

    private static void saveCard(State s, State.User u, String lastDigits) {
        State.SavedCard card = new State.SavedCard();
        card.recurringId = "card" + s.nextId();
        card.userId = u.id;
        card.lastDigits = lastDigits;
        s.cards.put(card.recurringId, card);
    }

    private static ObjectNode cardSession(State s, State.User u) {
        String paymentId = "p" + s.nextId();
        s.cardSessions.put(paymentId, new String[]{u.id});
        String session = Base64.getEncoder().encodeToString(obj().put("payment_id", paymentId).put("purpose", "add_card")
                .toString().getBytes(StandardCharsets.UTF_8));
        return obj().put("payment_provider_session_id", session).put("payment_id", paymentId).put("result", "SUCCESS");
    }

    private static ObjectNode addCard(State s, State.User u, JsonNode r) {
        String[] session = s.cardSessions.get(State.text(r, "payment_id"));
        JsonNode verdict = paymentVerdict(State.text(r, "payment_result"));
        if (session == null || !session[0].equals(u.id) || !authorised(verdict)) return obj().put("result", "FAILED");
        s.cardSessions.remove(State.text(r, "payment_id"));
        saveCard(s, u, cardDigits(verdict));
        return obj().put("result", "SUCCESS");
    }

    // ------------------------------------------------------------------ v1: locations, hidden stores

    private static ObjectNode lookup(State s, JsonNode r) {
        String name = null;
        double best = Double.MAX_VALUE;
        for (JsonNode place : s.seed.path("places")) {
            double d = State.distanceKm(r.path("latitude").asDouble(), r.path("longitude").asDouble(),
                    place.path("latitude").asDouble(), place.path("longitude").asDouble());
            if (d < best) {
                best = d;
                name = place.path("name").asText();
            }
        }
        return obj().put("name", name);
    }

    private static ObjectNode search(State s, JsonNode r) {
        String query = r.path("query").asText("").trim().toLowerCase(Locale.ROOT);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode place : s.seed.path("places")) {
            if (!query.isEmpty() && place.path("name").asText().toLowerCase(Locale.ROOT).contains(query)) found.add(place);
        }
        JsonNode near = r.get("location");
        if (near != null && !near.isNull()) {
            found.sort(Comparator.comparing((JsonNode p) -> State.distanceKm(near.path("latitude").asDouble(), near.path("longitude").asDouble(),
                    p.path("latitude").asDouble(), p.path("longitude").asDouble())));
        }
        ObjectNode out = obj();
        ArrayNode locations = out.putArray("locations");
        for (JsonNode place : found) {
            double lat = place.path("latitude").asDouble();
            double lng = place.path("longitude").asDouble();
            int radius = place.path("radius").asInt(10);
            double dLat = radius / 111.0;
            double dLng = radius / (111.0 * Math.cos(Math.toRadians(lat)));
            ObjectNode loc = locations.addObject().put("display_name", place.path("name").asText()).put("radius", radius);
            loc.set("center", latLng(lat, lng));
            ObjectNode box = loc.putObject("bounding_box");
            box.set("top_left", latLng(lat + dLat, lng - dLng));
            box.set("bottom_right", latLng(lat - dLat, lng + dLng));
        }
        return out;
    }

    private static ObjectNode unlock(State s, State.User u, String code) {
        for (State.Store store : s.stores.values()) {
            if (store.unlockCode != null && code != null && store.unlockCode.equalsIgnoreCase(code.trim())) {
                return obj().put("state", u.unlocked.add(store.id) ? "OK" : "ALREADY_UNLOCKED");
            }
        }
        return obj().put("state", "NOT_FOUND");
    }

    // ------------------------------------------------------------------ v1: vouchers

    private static ObjectNode voucherList(State.User u) {
        ObjectNode out = obj();
        ArrayNode list = out.putArray("vouchers");
        for (State.UserVoucher v : state.vouchers.values()) {
            if (v.userId.equals(u.id)) {
                list.addObject().put("id", v.id).put("name", v.campaign.node.path("name").asText()).put("state", state.voucherState(v));
            }
        }
        return out;
    }

    private static ObjectNode addVoucher(State s, State.User u, String code) {
        State.Campaign c = code == null ? null : s.campaigns.get(code.trim().toUpperCase(Locale.ROOT));
        if (c == null) return obj().put("state", "NOT_VALID");
        if (s.now().isAfter(c.validTo)) return obj().put("state", "EXPIRED");
        if (c.seats <= 0) return obj().put("state", "NO_SEATS_LEFT");
        String country = State.text(c.node, "country");
        if (country != null && !country.equalsIgnoreCase(u.country)) return obj().put("state", "USER_NOT_ELIGIBLE");
        for (State.UserVoucher v : s.vouchers.values()) {
            if (v.userId.equals(u.id) && v.campaign == c) return obj().put("state", "USER_NOT_ELIGIBLE");
        }
        c.seats--;
        State.UserVoucher v = giveVoucher(s, u, c, c.items);
        ObjectNode out = obj().put("state", "OK");
        out.set("voucher_details", voucherDetails(s, v));
        return out;
    }

    private static State.UserVoucher giveVoucher(State s, State.User u, State.Campaign c, int items) {
        State.UserVoucher v = new State.UserVoucher();
        v.id = "v" + s.nextId();
        v.userId = u.id;
        v.campaign = c;
        v.itemsLeft = items;
        s.vouchers.put(v.id, v);
        return v;
    }

    private static ObjectNode voucherDetails(State s, State.UserVoucher v) {
        JsonNode c = v.campaign.node;
        ObjectNode out = obj().put("id", v.id).put("name", c.path("name").asText()).put("short_description", c.path("short_description").asText())
                .put("items_left", v.itemsLeft).put("state", s.voucherState(v))
                .put("valid_from", State.UTC.format(v.campaign.validFrom)).put("valid_to", State.UTC.format(v.campaign.validTo))
                .put("number_of_items", v.campaign.items).put("logo", s.baseUrl + "images/voucher-" + v.campaign.code.toLowerCase(Locale.ROOT) + ".png")
                .put("country_id", State.text(c, "country")).put("store_filter_type", c.path("store_filter_type").asText("NONE"))
                .put("terms_link", s.baseUrl + "pages/voucher-terms/" + v.campaign.code.toLowerCase(Locale.ROOT));
        out.putObject("max_item_price").put("code", c.path("currency").asText()).put("decimals", 2).put("minor_units", v.campaign.maxPrice);
        return out;
    }

    private static ObjectNode storeFilterList(State s, State.UserVoucher v) {
        ObjectNode out = obj();
        ArrayNode white = out.putArray("whitelist");
        ArrayNode black = out.putArray("blacklist");
        String type = v.campaign.node.path("store_filter_type").asText("NONE");
        for (JsonNode id : v.campaign.node.path("stores")) {
            State.Store store = s.stores.get(id.asText());
            if (store == null) continue;
            if (type.equals("WHITELIST")) white.addObject().put("name", store.name());
            if (type.equals("BLACKLIST")) black.addObject().put("name", store.name());
        }
        return out;
    }

    // ------------------------------------------------------------------ v1: support

    /** Parts of a multipart/form-data body that carry a file. */
    private static ObjectNode upload(State s, Request req) {
        ObjectNode out = obj();
        ArrayNode urls = out.putArray("urls");
        String ct = req.contentType == null ? "" : req.contentType;
        int at = ct.indexOf("boundary=");
        if (at < 0) return out;
        String boundary = "--" + ct.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so indices and bytes stay aligned.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            State.UploadedFile file = new State.UploadedFile();
            file.contentType = type.find() ? type.group(1) : "application/octet-stream";
            file.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String id = s.randomId(8);
            s.files.put(id, file);
            urls.add(s.baseUrl + "files/" + id + "/" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        return out;
    }

    /** A ticket needs a reason and a message. */
    private static boolean validTicket(JsonNode r) {
        String reason = State.text(r, "reason");
        String message = State.text(r, "message");
        return reason != null && !reason.equals("NO_SELECTION") && message != null && !message.trim().isEmpty();
    }

    /**
     * Stores the ticket. A bad experience with one of the user's orders that was not refunded yet
     * is offered an automatic refund, in the ways the app accepts.
     */
    private static ObjectNode consumerTicket(State s, State.User u, JsonNode r) {
        s.tickets.add(((ObjectNode) r.deepCopy()).put("type", "consumer").put("from_user", u.id));
        ObjectNode out = obj();
        ArrayNode types = out.putArray("supported_refunding_types");
        State.Order o = s.orders.get(State.text(r, "receipt_id"));
        if ("BAD_ORDER_EXPERIENCE".equals(State.text(r, "reason")) && o != null && o.userId.equals(u.id) && o.isRefund.equals("0")) {
            State.RefundOffer offer = new State.RefundOffer();
            offer.uuid = java.util.UUID.randomUUID().toString();
            offer.userId = u.id;
            offer.orderId = o.stockId;
            offer.types = new ArrayList<>();
            for (JsonNode t : r.path("refunding_types")) {
                if (t.asText().equals("VOUCHER") || (t.asText().equals("ORIGINAL_PAYMENT") && !"VOUCHER".equals(o.provider))) {
                    offer.types.add(t.asText());
                    types.add(t.asText());
                }
            }
            if (!offer.types.isEmpty()) {
                s.refundOffers.put(offer.uuid, offer);
                out.put("refunding_uuid", offer.uuid);
            }
        }
        return out;
    }

    private static Reply refundChoice(State s, State.User u, JsonNode r) {
        State.RefundOffer offer = s.refundOffers.get(State.text(r, "refunding_uuid"));
        String type = State.text(r, "refunding_type");
        if (offer == null || !offer.userId.equals(u.id) || offer.chosen != null || !offer.types.contains(type)) return status(404);
        offer.chosen = type;
        State.Order o = s.orders.get(offer.orderId);
        // Either way the order is settled, so no later ticket offers it again.
        o.isRefund = "1";
        o.isUsed = "4";
        if (!type.equals("ORIGINAL_PAYMENT")) {
            State.Campaign c = new State.Campaign();
            c.code = "COMPENSATION-" + o.stockId;
            c.node = obj().put("name", "Compensation").put("short_description", "For order " + o.stockId)
                    .put("currency", s.stores.get(o.storeId).currency()).put("country", s.stores.get(o.storeId).node.path("country").asText())
                    .put("store_filter_type", "NONE");
            c.items = o.quantity;
            c.maxPrice = o.unitPrice;
            c.validFrom = s.now();
            c.validTo = s.now().plus(Duration.ofDays(30));
            giveVoucher(s, u, c, o.quantity);
        }
        return ok(obj());
    }

    // ------------------------------------------------------------------ legacy index.php/api_tgtg

    static ObjectNode userJson(State.User u, int statusCode, String msg) {
        return result(statusCode, msg).put("user_id", u.id).put("role", u.role).put("display_name", u.displayName)
                .put("email", u.email).put("mobile", u.mobile).put("country_code_number", u.dialCode).put("country", u.country)
                .put("country_code", u.country.toLowerCase(Locale.ROOT)).put("user_token", u.userToken)
                .put("access_token", u.accessToken).put("refresh_token", u.refreshToken).put("newsletter", u.newsletter)
                .put("push_notifications", u.pushNotifications).put("confirm_basic_info", "1")
                .put("thirdparty_id", u.facebookToken == null ? "" : "facebook")
                .put("purchase_rating_start", "08:00").put("purchase_rating_end", "21:00").put("purchase_rating_delay", "01:00:00")
                .put("store_admin_url", u.storeAdminUrl).put("blog_url", "")
                .put("new_user_user_count", state.users.size());
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static ObjectNode legacy(State s, String name, Request req) {
        switch (name) {
            case "login": {
                State.User u = s.userByEmail(req.f("email"));
                if (u == null || u.passwordHash == null || req.f("password") == null || !u.passwordHash.equals(State.hash(req.f("password")))) {
                    return result(10, "Wrong e-mail or password");
                }
                s.startSession(u);
                return userJson(u, 1, "");
            }
            case "login_by_thirdparty_v2": {
                String token = req.f("access_token");
                State.User u = null;
                for (State.User candidate : s.users.values()) {
                    if (!candidate.deleted && token != null && token.equals(candidate.facebookToken)) u = candidate;
                }
                if (u == null && (u = s.userByEmail(req.f("email"))) != null) u.facebookToken = token;
                if (u == null) {
                    s.pendingFacebook.put(token, new String[]{req.f("email"), req.f("display_name")});
                    return result(20, "No account for this Facebook login");
                }
                s.startSession(u);
                return userJson(u, 1, "");
            }
            case "signup": {
                String email = req.f("email");
                if (!validEmail(email)) return result(0, "Please enter a valid e-mail address");
                if (s.userByEmail(email) != null) return result(0, "An account with this e-mail already exists");
                if (req.f("password") == null || req.f("password").length() < 4) return result(0, "The password is too short");
                State.User u = newUser(s, email.trim(), req.f("display_name"), req.f("country"));
                u.passwordHash = State.hash(req.f("password"));
                s.startSession(u);
                return userJson(u, 1, "");
            }
            case "signup_by_thirdparty_v2": {
                String token = req.f("access_token");
                String[] pending = s.pendingFacebook.remove(token);
                String email = pending == null ? null : pending[0];
                if (token == null || token.isEmpty()) return result(0, "Facebook login failed");
                if (email != null && s.userByEmail(email) != null) return result(0, "An account with this e-mail already exists");
                State.User u = newUser(s, email == null ? "" : email, req.f("display_name"), req.f("country"));
                u.facebookToken = token;
                s.startSession(u);
                return userJson(u, 1, "");
            }
            case "check_login_email": {
                State.User u = s.userByEmail(req.f("email"));
                return obj().put("exists", u != null).put("has_password", u != null && u.passwordHash != null)
                        .put("is_facebook_user", u != null && u.facebookToken != null);
            }
            case "forgot_password_new": {
                State.User u = s.userByEmail(req.f("email"));
                if (u != null) u.passwordResets++;
                return result(1, "");
            }
            case "list_all_business_map_v5_gz":
            case "list_all_business_location_picker_gz": {
                ObjectNode out = result(1, "").put("limit", s.stores.size()).put("page_no", 1).put("servertime_utc", s.nowUtc());
                ArrayNode info = out.putArray("info");
                for (State.Store store : s.stores.values()) if (!store.hidden) info.add(storeJson(s, store));
                return out;
            }
            case "get_businessv5": {
                State.Store store = s.stores.get(req.f("created_by"));
                ObjectNode out = store == null ? result(0, "Store not found") : result(1, "");
                out.set("business", store == null ? null : storeJson(s, store));
                return out;
            }
        }
        State.User u = s.legacyUser(req.f("user_id"), req.f("user_token"));
        if (u == null) return result(401, "Your session has expired");
        switch (name) {
            case "new_tokens":
                s.issueTokens(u);
                return result(1, "").put("access_token", u.accessToken).put("refresh_token", u.refreshToken);
            case "get_user_profilev2":
                return userJson(u, 1, "");
            case "update_my_profilev2":
                return updateProfile(s, u, req);
            case "change_password":
                if (req.f("old_password") == null || !State.hash(req.f("old_password")).equals(u.passwordHash)) {
                    return result(10, "The current password is wrong");
                }
                if (req.f("new_password") == null || req.f("new_password").length() < 4) return result(0, "The new password is too short");
                u.passwordHash = State.hash(req.f("new_password"));
                return result(1, "");
            case "logout":
                s.endSessions(u);
                return result(1, "");
            case "update_firebase_instance_id":
                u.firebaseId = req.f("firebase_instance_id");
                return result(1, "");
            case "switch_notification_subscription":
                if ("newsletter".equals(req.f("type"))) u.newsletter = "1".equals(req.f("state")) ? "1" : "0";
                else u.pushNotifications = "1".equals(req.f("state")) ? "1" : "0";
                return result(1, "");
            case "export_user":
                if (!validEmail(req.f("email"))) return result(0, "Please enter a valid e-mail address");
                u.exportEmail = req.f("email").trim();
                return result(1, "");
            case "delete_user":
                u.deleted = true;
                s.endSessions(u);
                return result(1, "");
            case "add_favorite":
            case "remove_favorite": {
                State.Store store = s.stores.get(req.f("business_id"));
                if (store == null) return result(0, "Store not found");
                if (name.equals("add_favorite")) u.favorites.add(store.id);
                else u.favorites.remove(store.id);
                return result(1, "");
            }
            case "list_my_stocksv5": {
                int page = Math.max(1, parseInt(req.f("page_no"), 1));
                List<State.Order> all = ordersOf(u, "1".equals(req.f("show_cancelled")));
                int from = (page - 1) * RECEIPT_PAGE_SIZE;
                ObjectNode out = result(1, "").put("servertime_utc", s.nowUtc());
                ArrayNode info = out.putArray("info");
                for (int i = from; i < Math.min(all.size(), from + RECEIPT_PAGE_SIZE); i++) info.add(receiptJson(all.get(i)));
                return out;
            }
        }
        State.Order o = s.orders.get(req.f("stock_id"));
        if (o == null || !o.userId.equals(u.id)) return result(0, "Order not found").put("servertime_utc", s.nowUtc());
        switch (name) {
            case "get_receipt": {
                ObjectNode out = result(1, "").put("servertime_utc", s.nowUtc());
                out.set("receipt", receiptJson(o));
                return out;
            }
            case "redeem_stocks":
                if (req.f("business_id") != null && !req.f("business_id").equals(o.storeId)) return result(0, "This order is for another store");
                if (o.isCancelled()) return result(0, "This order was cancelled");
                if (o.isUsed.equals("1")) return result(1, "");
                if (s.now().isBefore(o.pickupStart)) return result(0, "It is too early to collect this order");
                o.isUsed = "1";
                o.redeemedAt = s.now();
                return result(1, "");
            case "purchase_cancel":
                if (!o.isUsed.equals("0") || !s.now().isBefore(cancelUntil(o))) return result(0, "This order can no longer be cancelled");
                o.isUsed = "3";
                o.isRefund = "1";
                o.cancelReason = parseInt(req.f("user_cancel_reason"), 0);
                s.restock(o.windowKey, o.quantity);
                if ("VOUCHER".equals(o.provider)) s.vouchers.get(o.recurringId).itemsLeft += o.quantity;
                return result(1, "");
            case "save_rating": {
                o.ratings = new HashMap<>();
                for (String key : Arrays.asList("rating_overall", "rating_food_quality", "rating_amount_of_food", "rating_service", "rating_other")) {
                    o.ratings.put(key, req.f(key));
                }
                o.isRated = "1";
                o.ratingOverall = parseInt(req.f("rating_overall"), 0);
                return result(1, "");
            }
            case "send_invoice_and_assign_email": {
                String email = req.f("email");
                if (!validEmail(email)) return result(0, "Please enter a valid e-mail address").put("email_updated", 0);
                State.User other = s.userByEmail(email);
                if (other != null && other != u) return result(0, "This e-mail is used by another account").put("email_updated", 0);
                boolean assign = u.email == null || u.email.isEmpty();
                if (assign) u.email = email.trim();
                o.invoiceEmail = email.trim();
                return result(1, "").put("email_updated", assign ? 1 : 0);
            }
        }
        return result(0, "Unknown request");
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static State.User newUser(State s, String email, String displayName, String country) {
        State.User u = new State.User();
        u.id = String.valueOf(s.nextId());
        u.email = email;
        u.displayName = displayName == null ? "" : displayName;
        u.role = "1";
        u.country = country == null || country.isEmpty() ? "DK" : country.toUpperCase(Locale.ROOT);
        u.dialCode = "";
        u.mobile = "";
        u.newsletter = "0";
        s.users.put(u.id, u);
        return u;
    }

    /** Fields left out are unchanged; the reply is always the whole user. */
    private static ObjectNode updateProfile(State s, State.User u, Request req) {
        String email = req.f("email");
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
            if (!validEmail(email)) return userJson(u, 0, "Please enter a valid e-mail address");
            if (s.userByEmail(email) != null) return userJson(u, 0, "This e-mail is used by another account");
            u.email = email.trim();
        }
        if (req.f("display_name") != null) u.displayName = req.f("display_name");
        if (req.f("country_code_number") != null) u.dialCode = req.f("country_code_number");
        if (req.f("mobile") != null) u.mobile = req.f("mobile");
        if (req.f("country") != null && !req.f("country").isEmpty()) u.country = req.f("country").toUpperCase(Locale.ROOT);
        return userJson(u, 1, "");
    }

    private static ObjectNode storeJson(State s, State.Store store) {
        JsonNode n = store.node;
        ZonedDateTime[] w = s.window(store);
        int available = s.available(store);
        int decimals = n.path("decimals").asInt(2);
        Instant soldOut = s.soldOutAt.get(s.windowKey(store));
        ObjectNode out = obj().put("id", store.id).put("country_id", n.path("country").asText())
                .put("country_name", new Locale("", n.path("country").asText()).getDisplayCountry(Locale.ENGLISH))
                .put("currency", store.currency()).put("business_name", store.name())
                .put("business_description", n.path("description").asText()).put("business_email", n.path("email").asText())
                .put("business_address", n.path("address").asText()).put("business_website", n.path("website").asText())
                .put("sell_in_pickup_period", "1").put("stopsales_offset", "0").put("todays_stock", available)
                .put("old_price", store.value / Math.pow(10, decimals)).put("new_price", store.price / Math.pow(10, decimals))
                .put("latitude", n.path("latitude").asDouble()).put("longitude", n.path("longitude").asDouble())
                .put("cover_image", s.baseUrl + "images/cover-" + store.id + ".png").put("img_path", s.baseUrl + "images/logo-" + store.id + ".png")
                .put("thumb_path", s.baseUrl + "images/logo-" + store.id + ".png").put("shop_status", "1")
                .put("is_open", available > 0 ? "1" : "0").put("end_time_exceeded", "0").put("distance", 0.0)
                .put("fauto_id", 0).put("likes", n.path("likes").asInt()).put("cvr", n.path("tax_id").asText())
                .put("lastSoldOutUtc", soldOut == null ? null : State.UTC.format(soldOut))
                .put("category_id", n.path("category").asInt()).put("launch_date", n.path("launch_date").asText())
                .put("pickup_day_offset", w[0].toLocalDate().isAfter(s.now().atZone(store.zone).toLocalDate()) ? 1 : 0)
                .put("current_window_pickup_start_utc", State.UTC.format(w[0]))
                .put("current_window_pickup_end_utc", State.UTC.format(w[1]));
        out.putArray("payment_methods").add("CREDITCARD").add("PAYPAL");
        return out;
    }

    // ------------------------------------------------------------------ receipts

    static Instant cancelUntil(State.Order o) {
        return o.pickupStart.minus(State.CANCEL_BEFORE_PICKUP);
    }

    /** Unused first, then used or cancelled; newest purchase first within each group. */
    static List<State.Order> ordersOf(State.User u, boolean withCancelled) {
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : state.orders.values()) {
            if (o.userId.equals(u.id) && (withCancelled || !o.isCancelled())) list.add(o);
        }
        list.sort(Comparator.comparing((State.Order o) -> o.isUsed.equals("0") ? 0 : 1)
                .thenComparing(o -> o.purchasedAt, Comparator.reverseOrder()));
        return list;
    }

    static ObjectNode receiptJson(State.Order o) {
        State s = state;
        State.Store store = s.stores.get(o.storeId);
        JsonNode n = store.node;
        int decimals = n.path("decimals").asInt(2);
        boolean canCancel = o.isUsed.equals("0") && s.now().isBefore(cancelUntil(o));
        double co2 = 2.5 * o.quantity;
        return obj().put("auto_id", o.autoId).put("stock_id", o.stockId).put("user_id", o.userId).put("business_id", store.id)
                .put("stocks_count", String.valueOf(o.quantity)).put("is_used", o.isUsed).put("is_refund", o.isRefund)
                .put("localtime", State.UTC.withZone(store.zone).format(o.purchasedAt)).put("platform", "android")
                .put("created_by", store.id).put("business_name", store.name()).put("country_id", n.path("country").asText())
                .put("country_name", new Locale("", n.path("country").asText()).getDisplayCountry(Locale.ENGLISH))
                .put("currency", store.currency()).put("business_address", n.path("address").asText())
                .put("img_path", s.baseUrl + "images/logo-" + store.id + ".png")
                .put("start_time", State.HH_MM.format(o.pickupStart.atZone(store.zone)))
                .put("end_time", State.HH_MM.format(o.pickupEnd.atZone(store.zone)))
                .put("business_latitude", n.path("latitude").asText()).put("business_longitude", n.path("longitude").asText())
                .put("total_paid_amount", o.total() / Math.pow(10, decimals)).put("is_rated", o.isRated)
                .put("rating_overall", o.ratingOverall).put("can_cancel", canCancel ? "1" : "0")
                .put("transaction_id", "t" + o.autoId).put("withdrawal_id", "").put("timezone", store.zone.getId())
                .put("start_time_utc", State.UTC.format(o.pickupStart)).put("end_time_utc", State.UTC.format(o.pickupEnd))
                .put("redeem_from_utc", State.UTC.format(o.pickupStart))
                .put("expire_at_utc", State.UTC.format(o.pickupEnd.plus(State.EXPIRE_AFTER_PICKUP)))
                .put("cancel_until_utc", State.UTC.format(cancelUntil(o))).put("todays_stock", s.available(store))
                .put("co2_info_text_line", String.format(Locale.ROOT, "%.1f kg CO2e saved", co2))
                .put("co2_info_text_explanation", "Each meal saved from waste avoids about 2.5 kg of CO2e.")
                .put("co2_info_image_url", s.baseUrl + "images/co2.png");
    }

    // ------------------------------------------------------------------ GET pages, images

    /** A small square PNG whose colour is derived from the requested name. */
    private static Reply image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Terms, privacy, blog, store sign-up, store admin, sharing and message pages. */
    private static Reply page(State s, String[] path) {
        String title = String.join(" ", path).replace('-', ' ');
        String body = "<p>" + title + "</p>";
        if (path.length == 2 && (path[0].equals("store-admin") || path[0].equals("share")) && s.stores.containsKey(path[1])) {
            State.Store store = s.stores.get(path[1]);
            body = "<p>" + store.name() + ", " + store.node.path("address").asText() + "</p><p>Items left today: " + s.available(store) + "</p>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
