// Stands in for a missing part of the meeting SDK: a voicemail that the phone engine adds to a chat session.
package F7

class u_2(val sessionId: String?, val voicemailId: String?)
