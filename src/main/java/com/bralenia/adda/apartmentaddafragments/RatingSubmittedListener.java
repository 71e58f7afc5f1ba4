/*
 * Lets each GetFeedbackFragment page tell its host that a rating is done.
 */
package com.bralenia.adda.apartmentaddafragments;

interface RatingSubmittedListener {
    void ratingSubmitted();
}
