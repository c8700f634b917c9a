/*
 * Subtype of SelectionCallback that adds no members of its own.
 */
package unnamed

interface PremiumTvSelectionCallback : SelectionCallback
