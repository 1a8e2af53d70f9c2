// Stand-in for Google Play Core: the token of a review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
