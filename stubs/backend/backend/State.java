// Stand-in backend state: users, stores, baskets, orders, vouchers, cards and tickets, in memory, loaded from seed.json.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the replacement knows. All access goes through the server, which holds this object's
 * lock for each request.
 */
public class State {
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    static final Duration ACCESS_TOKEN_LIFETIME = Duration.ofHours(1);
    static final Duration BASKET_LIFETIME = Duration.ofMinutes(15);
    static final Duration CANCEL_BEFORE_PICKUP = Duration.ofHours(2);
    static final Duration EXPIRE_AFTER_PICKUP = Duration.ofHours(1);

    private final SecureRandom random = new SecureRandom();
    private int nextId = 5001;
    Duration clockOffset = Duration.ZERO;

    final String baseUrl;
    final JsonNode seed;
    String openMessageType;
    String openMessageUrl;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Store> stores = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** Facebook access token -> e-mail and name given at a login that found no account. */
    final Map<String, String[]> pendingFacebook = new HashMap<>();
    /** store id + "/" + pickup date -> items sold for that window. */
    final Map<String, Integer> sold = new HashMap<>();
    /** store id + "/" + pickup date -> when the window sold out. */
    final Map<String, Instant> soldOutAt = new HashMap<>();
    final Map<String, Basket> baskets = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Campaign> campaigns = new LinkedHashMap<>();
    final Map<String, UserVoucher> vouchers = new LinkedHashMap<>();
    final Map<String, SavedCard> cards = new LinkedHashMap<>();
    final Map<String, String[]> cardSessions = new HashMap<>();
    final Map<String, UploadedFile> files = new HashMap<>();
    final List<JsonNode> tickets = new ArrayList<>();
    final Map<String, RefundOffer> refundOffers = new HashMap<>();

    State(JsonNode seed, String baseUrl) {
        this.seed = seed;
        this.baseUrl = baseUrl;
        openMessageType = text(seed.path("app_settings"), "open_message_type");
        openMessageUrl = text(seed.path("app_settings"), "open_message_url");
        for (JsonNode u : seed.path("users")) {
            User user = new User();
            user.id = u.path("id").asText();
            user.email = u.path("email").asText();
            user.passwordHash = hash(u.path("password").asText());
            user.displayName = u.path("display_name").asText();
            user.role = u.path("role").asText("1");
            user.country = u.path("country").asText("DK");
            user.dialCode = u.path("country_code_number").asText("");
            user.mobile = u.path("mobile").asText("");
            user.newsletter = u.path("newsletter").asText("0");
            user.storeAdminUrl = url(text(u, "store_admin_url"));
            user.facebookToken = text(u, "facebook_token");
            users.put(user.id, user);
        }
        for (JsonNode s : seed.path("stores")) {
            Store store = new Store();
            store.id = s.path("id").asText();
            store.node = s;
            store.zone = ZoneId.of(s.path("timezone").asText("UTC"));
            store.pickupStart = LocalTime.parse(s.path("pickup_start").asText("17:00"));
            store.pickupEnd = LocalTime.parse(s.path("pickup_end").asText("18:00"));
            store.dailyStock = s.path("daily_stock").asInt();
            store.price = s.path("price").asInt();
            store.value = s.path("value").asInt();
            store.hidden = s.path("hidden").asBoolean();
            store.unlockCode = text(s, "unlock_code");
            store.userLimit = s.hasNonNull("user_limit") ? s.path("user_limit").asInt() : null;
            stores.put(store.id, store);
        }
        for (JsonNode c : seed.path("vouchers")) {
            Campaign campaign = new Campaign();
            campaign.code = c.path("code").asText();
            campaign.node = c;
            campaign.seats = c.path("seats").asInt();
            campaign.items = c.path("number_of_items").asInt();
            campaign.maxPrice = c.path("max_item_price").asInt();
            campaign.validFrom = now().plus(Duration.ofDays(c.path("valid_from_days").asLong()));
            campaign.validTo = now().plus(Duration.ofDays(c.path("valid_to_days").asLong()));
            campaigns.put(campaign.code.toUpperCase(), campaign);
        }
    }

    // ------------------------------------------------------------------ clock, ids, helpers

    Instant now() {
        return Instant.now().plus(clockOffset);
    }

    String nowUtc() {
        return UTC.format(now());
    }

    int nextId() {
        return nextId++;
    }

    String randomId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Seed URLs may start with "{base}", the server's own base URL. */
    String url(String value) {
        return value == null ? null : value.replace("{base}", baseUrl);
    }

    static String text(JsonNode node, String field) {
        JsonNode v = node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ users and tokens

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (!u.deleted && u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    /** The user of a legacy call, or null when the id and user_token don't match a session. */
    User legacyUser(String userId, String userToken) {
        User u = users.get(userId);
        if (u == null || u.deleted || u.userToken == null || !u.userToken.equals(userToken)) return null;
        return u;
    }

    /** The user of a v1 call from "Bearer <access token>", or null when absent, unknown or expired. */
    User bearerUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Token token = accessTokens.get(authorization.substring(7).trim());
        if (token == null || !now().isBefore(token.expiresAt)) return null;
        User u = users.get(token.userId);
        return u == null || u.deleted ? null : u;
    }

    /** A new session: user_token (kept while one exists), access token and refresh token. */
    void startSession(User user) {
        if (user.userToken == null) user.userToken = randomId(16);
        issueTokens(user);
    }

    void issueTokens(User user) {
        user.accessToken = newAccessToken(user);
        user.refreshToken = randomId(24);
        refreshTokens.put(user.refreshToken, user.id);
    }

    String newAccessToken(User user) {
        String token = randomId(24);
        accessTokens.put(token, new Token(user.id, now().plus(ACCESS_TOKEN_LIFETIME)));
        return token;
    }

    void endSessions(User user) {
        user.userToken = null;
        user.accessToken = null;
        user.refreshToken = null;
        accessTokens.values().removeIf(t -> t.userId.equals(user.id));
        refreshTokens.values().removeIf(id -> id.equals(user.id));
    }

    int purchaseCount(User user) {
        int count = 0;
        for (Order o : orders.values()) if (o.userId.equals(user.id)) count++;
        return count;
    }

    // ------------------------------------------------------------------ stores, windows and stock

    /** True when the user may see the store: it is public, or hidden and unlocked by the user. */
    boolean visible(Store store, User user) {
        return !store.hidden || (user != null && user.unlocked.contains(store.id));
    }

    /** Today's pickup window in the store's time zone, or tomorrow's once today's has ended. */
    ZonedDateTime[] window(Store store) {
        ZonedDateTime now = now().atZone(store.zone);
        LocalDate day = now.toLocalDate();
        if (!now.toLocalTime().isBefore(store.pickupEnd)) day = day.plusDays(1);
        return new ZonedDateTime[]{day.atTime(store.pickupStart).atZone(store.zone), day.atTime(store.pickupEnd).atZone(store.zone)};
    }

    String windowKey(Store store) {
        return store.id + "/" + window(store)[0].toLocalDate();
    }

    int available(Store store) {
        Integer s = sold.get(windowKey(store));
        return Math.max(0, store.dailyStock - (s == null ? 0 : s));
    }

    void sell(Store store, String windowKey, int quantity) {
        Integer s = sold.get(windowKey);
        int total = (s == null ? 0 : s) + quantity;
        sold.put(windowKey, total);
        if (total >= store.dailyStock) soldOutAt.put(windowKey, now());
    }

    void restock(String windowKey, int quantity) {
        Integer s = sold.get(windowKey);
        sold.put(windowKey, Math.max(0, (s == null ? 0 : s) - quantity));
        soldOutAt.remove(windowKey);
    }

    /** How many more the user may buy in the current window, or null when the store sets no limit. */
    Integer userLimitLeft(Store store, User user) {
        if (store.userLimit == null) return null;
        String key = windowKey(store);
        int bought = 0;
        for (Order o : orders.values()) {
            if (o.userId.equals(user.id) && o.windowKey.equals(key) && !o.isCancelled()) bought += o.quantity;
        }
        return Math.max(0, store.userLimit - bought);
    }

    // ------------------------------------------------------------------ vouchers

    String voucherState(UserVoucher v) {
        if (v.itemsLeft <= 0) return "USED";
        if (now().isAfter(v.campaign.validTo)) return "EXPIRED";
        if (now().isBefore(v.campaign.validFrom)) return "PENDING";
        return "ACTIVE";
    }

    /** Whether an active voucher may pay for this store's item. */
    boolean voucherApplies(UserVoucher v, Store store) {
        if (!"ACTIVE".equals(voucherState(v))) return false;
        if (store.price > v.campaign.maxPrice) return false;
        String country = text(v.campaign.node, "country");
        if (country != null && !country.equalsIgnoreCase(store.node.path("country").asText())) return false;
        Set<String> listed = new LinkedHashSet<>();
        for (JsonNode id : v.campaign.node.path("stores")) listed.add(id.asText());
        String filter = v.campaign.node.path("store_filter_type").asText("NONE");
        if ("WHITELIST".equals(filter)) return listed.contains(store.id);
        if ("BLACKLIST".equals(filter)) return !listed.contains(store.id);
        return true;
    }

    // ------------------------------------------------------------------ state classes

    static class User {
        String id;
        String email;
        String passwordHash;
        String displayName;
        String role;
        String country;
        String dialCode;
        String mobile;
        String newsletter;
        String pushNotifications = "1";
        String storeAdminUrl;
        String facebookToken;
        String firebaseId;
        String userToken;
        String accessToken;
        String refreshToken;
        boolean deleted;
        String exportEmail;
        int passwordResets;
        final Set<String> favorites = new LinkedHashSet<>();
        final Set<String> unlocked = new LinkedHashSet<>();
    }

    static class Token {
        final String userId;
        Instant expiresAt;

        Token(String userId, Instant expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    static class Store {
        String id;
        JsonNode node;
        ZoneId zone;
        LocalTime pickupStart;
        LocalTime pickupEnd;
        int dailyStock;
        int price;
        int value;
        boolean hidden;
        String unlockCode;
        Integer userLimit;

        String name() {
            return node.path("name").asText();
        }

        String currency() {
            return node.path("currency").asText();
        }
    }

    static class Basket {
        String id;
        String userId;
        String storeId;
        Instant expiresAt;
        /** OPEN, CHECKED_OUT, COMPLETED or CANCELLED. */
        String state = "OPEN";
        int quantity;
        String provider;
        String recurringId;
        String paymentSession;
        String cardLastDigits;
        String orderId;
    }

    static class Order {
        int autoId;
        String stockId;
        String receiptId;
        String userId;
        String storeId;
        String windowKey;
        int quantity;
        int unitPrice;
        Instant purchasedAt;
        Instant pickupStart;
        Instant pickupEnd;
        /** "0" new, "1" redeemed, "3" cancelled by the user, "4" refunded. */
        String isUsed = "0";
        String isRefund = "0";
        String provider;
        String paymentType;
        String recurringId;
        Instant redeemedAt;
        Integer cancelReason;
        String isRated = "0";
        int ratingOverall;
        Map<String, Object> ratings;
        /** Where the invoice was sent after the purchase, if it was. */
        String invoiceEmail;

        boolean isCancelled() {
            return "3".equals(isUsed) || "4".equals(isUsed);
        }

        int total() {
            return quantity * unitPrice;
        }
    }

    static class Campaign {
        String code;
        JsonNode node;
        int seats;
        int items;
        int maxPrice;
        Instant validFrom;
        Instant validTo;
    }

    static class UserVoucher {
        String id;
        String userId;
        Campaign campaign;
        int itemsLeft;
    }

    static class SavedCard {
        String recurringId;
        String userId;
        String lastDigits;
    }

    static class UploadedFile {
        String contentType;
        byte[] bytes;
    }

    static class RefundOffer {
        String uuid;
        String userId;
        String orderId;
        List<String> types;
        String chosen;
    }
}
