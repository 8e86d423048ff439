/*
 * Builds the JSON body for the item list through a Builder whose setters each fill one field of a
 * single request and return the builder. Fields use boxed types, so an unset value stays null and
 * NON_NULL drops it from the JSON. A primitive would always send 0 or false instead.
 */
package com.app.tgtg.model.remote.item.requests;

import androidx.annotation.Nullable;

import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

/**
 * Body of the item list. Values never set are left out: without page and page_size every match
 * comes back, without radius the distance is not limited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListItemRequest {
    @JsonProperty("user_id")
    @Nullable
    public String userId;

    @JsonProperty("origin")
    @Nullable
    public LatLngInfo origin;

    /**
     * Kilometres around the origin.
     */
    @JsonProperty("radius")
    @Nullable
    public Double radius;

    /**
     * 1-based.
     */
    @JsonProperty("page")
    @Nullable
    public Integer page;

    @JsonProperty("page_size")
    @Nullable
    public Integer pageSize;

    @JsonProperty("favorites_only")
    @Nullable
    public Boolean favoritesOnly;

    @JsonProperty("hidden_only")
    @Nullable
    public Boolean hiddenOnly;

    @JsonProperty("discover")
    @Nullable
    public Boolean discover;

    @JsonProperty("filter")
    @Nullable
    public StoreFilter filter;

    public static class Builder {
        /**
         * build returns this same instance rather than a copy. Setters called after build
         * therefore still change the returned request, and two calls to build return the same
         * object.
         */
        private final ListItemRequest request = new ListItemRequest();

        public Builder setUserId(@Nullable String userId) {
            request.userId = userId;
            return this;
        }

        public Builder setLocation(@Nullable LatLng location) {
            // The Maps LatLng is converted to LatLngInfo, and passing null removes any origin set
            // earlier.
            request.origin = location == null ? null : new LatLngInfo(location.latitude, location.longitude);
            return this;
        }

        public Builder setRadius(double radius) {
            // The double is boxed, so once set, even 0 is sent. The builder offers no way to clear
            // radius again.
            request.radius = radius;
            return this;
        }

        public Builder setPage(int page) {
            // Example: setPage(1).setPageSize(20) sends page 1 and page_size 20. Neither value is
            // checked here for zero or negative numbers.
            request.page = page;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            request.pageSize = pageSize;
            return this;
        }

        public Builder setFavoritesOnly(boolean favoritesOnly) {
            // Once this has been called, false is sent too, since only null is omitted.
            request.favoritesOnly = favoritesOnly;
            return this;
        }

        public Builder setHiddenOnly(boolean hiddenOnly) {
            request.hiddenOnly = hiddenOnly;
            return this;
        }

        public Builder setDiscover(boolean discover) {
            request.discover = discover;
            return this;
        }

        public Builder setFilter(@Nullable StoreFilter filter) {
            // A null filter is omitted, the same as never calling this.
            request.filter = filter;
            return this;
        }

        public ListItemRequest build() {
            return request;
        }
    }
}
