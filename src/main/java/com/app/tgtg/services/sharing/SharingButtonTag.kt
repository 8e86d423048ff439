/*
 * Identifies the share target that each share button stands for.
 */
package com.app.tgtg.services.sharing

enum class SharingButtonTag {
    FACEBOOK,
    SNAPCHAT,
    INSTAGRAM,
    TWITTER,
    GENERIC,
}
