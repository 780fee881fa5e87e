// Stands in for a missing part of the meeting SDK: a user's role towards the meeting's apps.
package userrole

enum class AanUserRole { PARTICIPANT, APP_USER, HOST, APP_USER_AND_HOST }
