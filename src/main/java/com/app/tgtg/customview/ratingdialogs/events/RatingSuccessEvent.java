/*
 * Marker event with no data; its type alone carries the meaning.
 */
package com.app.tgtg.customview.ratingdialogs.events;

public class RatingSuccessEvent {
}
