/*
 * Defines the requests that show, hide or toggle a feature component. Each sealed subclass names
 * one target and carries one Action, so a receiver can dispatch with an exhaustive when.
 */
package us.zoom.component.businessline.meeting.events

/**
 * An action event makes a feature component show/hide
 */
sealed class ZmFeatureDisplayEvent {
    /**
     * Every subclass supplies this through its constructor, so an event never exists without an
     * action.
     */
    abstract val action: Action

    class ParticipantList(override val action: Action) : ZmFeatureDisplayEvent()
    class Captions(override val action: Action) : ZmFeatureDisplayEvent()
    class CaptionDetail(override val action: Action) : ZmFeatureDisplayEvent()
    class CaptionPanel(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent5(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent6(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent7(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent8(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent9(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent10(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent11(override val action: Action) : ZmFeatureDisplayEvent()
    class DisplayEvent12(override val action: Action) : ZmFeatureDisplayEvent()

    /**
     * With TOGGLE, the resulting state depends on the receiver's current visibility, whereas SHOW
     * and HIDE name the state directly.
     */
    enum class Action { SHOW, HIDE, TOGGLE }
}
