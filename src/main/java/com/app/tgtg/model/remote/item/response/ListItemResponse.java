package com.app.tgtg.model.remote.item.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of items; a page past the end has an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListItemResponse {
    @JsonProperty("items")
    public List<Item> items = new ArrayList<>();
}
