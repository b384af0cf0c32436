package app.resid

/**
 * The events counted by the analytics service, each with the id it is reported under.
 */
enum class AnalyticsEvent(val eventId: String) {
    Recording_voice("recording_voice"),
    Play_dubbing("play_dubbing"),
    Speed_of_choice("speed_of_choice"),
    Music_switching("music_switching"),
    Switch_hosts("switch_hosts"),
    Exit_payment("exit_payment"),
    Online_Service("online_service"),
    drafts("drafts"),
    My_work("my_work"),
    Recharge("recharge"),
    Earn_gold_coins("earn_gold_coins"),
    share("share")
}
