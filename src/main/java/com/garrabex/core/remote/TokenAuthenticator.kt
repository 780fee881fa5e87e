package com.garrabex.core.remote

import android.util.Log
import com.google.gson.Gson
import com.garrabex.core.data.model.ApiResponse
import com.garrabex.core.data.model.AuthResponse
import com.garrabex.core.data.model.RefreshTokenRequest
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Rotation du JWT backend d'acces.
 *
 * Cascade totale par token cible (auditable dans logcat tag "TokenAuthenticator") :
 *  1. 401 -> tente UN POST /api/auth/refresh avec le refreshToken.
 *  2. refresh digne de confiance (2xx + ApiResponse valide + new token non-blanc)
 *     -> nouveau token persiste.
 *  3. 401/400/403 explicites du refresh -> purge stricte de session.
 *  4. Echec TECHNIQUE du refresh (reseau, autre statut d'erreur, corps illisible) -> session PRESERVEE,
 *     request 401 abandonnee (le token reste rejouable quand le reseau revient). Le
 *     statut 200 du refresh est une condition NECESSAIRE, jamais une preuve suffisante.
 *  5. 401 d'un refresh lui-meme -> ne JAMAIS retenter.
 */
class TokenAuthenticator(
    private val sessionManager: SessionManager,
    private val baseUrl: String,
) : Authenticator {

    private val gson = Gson()
    private val client = OkHttpClient.Builder().build()
    private val lock = Any()

    /** Resultat tri sur le volet du renouvellement de jeton. */
    private sealed interface RefreshResult {
        /** Jeton fraichement accorde : [AuthResponse] persistee par l'appelant. */
        data class Renewed(val auth: AuthResponse) : RefreshResult

        /** Refus definitif du serveur : purge stricte. */
        object Rejected : RefreshResult

        /**
         * Echec technique : jamais une preuve de rejet. Session preservee, rejeu
         * differe de la requete d'origine.
         */
        object Unreachable : RefreshResult
    }

    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        val path = response.request.url.encodedPath

        // 1- Guard #5 - jamais de tentative de refresh sur refresh lui-meme ou login.
        if (path.contains("/api/auth/refresh") || path.contains("/api/auth/login")) {
            return null
        }

        // 2- Guard anti-boucle - pas d'auto-retry infini si le token grille deja en boucle.
        val priorCount = countPriorResponses(response)
        if (priorCount >= 2) return null

        // 3- Headers du token d'origine.
        val header = response.request.header("Authorization")
        val sentToken = header?.removePrefix("Bearer ")
            ?.trim()

        // 4- Refresh serialise (thread-safe) via l'objet lock commun.
        synchronized(lock) {
            val currentToken = sessionManager.accessToken

            // 4a- Token deja modifie entre-temps ? Renvoi immediat.
            if (!currentToken.isNullOrBlank() && currentToken != sentToken) {
                return withAuthHeader(response, currentToken)
            }

            // 5- Recuperation syncrone du refreshToken
            val refreshToken = sessionManager.refreshToken
            if (refreshToken.isNullOrBlank()) {
                return null // Pas d'appel inutile
            }

            // 6- Appel reseau de rotation
            return when (val result = refreshToken(refreshToken)) {
                is RefreshResult.Renewed -> {
                    sessionManager.saveSession(result.auth)
                    val newToken = result.auth.token
                    if (newToken.isNullOrBlank()) null else withAuthHeader(response, newToken)
                }
                RefreshResult.Rejected -> {
                    Log.i("TokenAuthenticator", "refresh token rejected — clearing session")
                    sessionManager.clearSession()
                    null
                }
                RefreshResult.Unreachable -> {
                    // Echec technique: le serveur n'a pas rejete ce refreshToken,
                    // la session est conservee.
                    Log.w("TokenAuthenticator", "refresh unreachable — keeping session for a later retry")
                    null
                }
            }
        }
    }

    private fun countPriorResponses(response: Response): Int {
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }

    private fun withAuthHeader(response: Response, token: String): Request {
        return response.request.newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
    }

    /**
     * Appel direct au refresh endpoint. TROIS issues distinctes: seul un refus
     * explicite du serveur purge la session. Une panne technique ou un corps illisible
     * n'emet aucun signal sur la validite du refreshToken et doit le preserver. Le statut
     * 200 seul ne prouve rien non plus: on exige un corps d'ApiResponse valide.
     */
    private fun refreshToken(refreshToken: String): RefreshResult {
        val requestBody = gson.toJson(RefreshTokenRequest(refreshToken))
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url("${baseUrl.trimEnd('/')}/api/auth/refresh")
            .post(requestBody)
            .build()

        // Echec d'E/S brute (timeout, DNS, coupure) -> preserver, differe.
        val response = try {
            client.newCall(request).execute()
        } catch (_: IOException) {
            return RefreshResult.Unreachable
        } catch (e: Exception) {
            Log.w("TokenAuthenticator", "refresh response could not be read", e)
            return RefreshResult.Unreachable
        }
        return try {
            response.use { readRefresh(it) }
        } catch (_: IOException) {
            RefreshResult.Unreachable
        } catch (e: Exception) {
            Log.w("TokenAuthenticator", "refresh response could not be read", e)
            RefreshResult.Unreachable
        }
    }

    // ── Type generique ApiResponse<AuthResponse> pour la deserialisation Gson. ──
    private class ApiResponseAuthType : ParameterizedType {
        override fun getRawType(): Type = ApiResponse::class.java
        override fun getOwnerType(): Type? = null
        override fun getActualTypeArguments(): Array<Type> = arrayOf(AuthResponse::class.java)
    }

    private fun readRefresh(r: Response): RefreshResult {
        val body = r.body?.string()
        // Cascade tri par tri.
        if (!r.isSuccessful) {
            // Seuls des rejets explicites de credential sont definitifs.
            return if (r.code == 400 || r.code == 401 || r.code == 403) RefreshResult.Rejected
            else RefreshResult.Unreachable
        }
        // Un 2xx sans corps lisible ne prouve aucun rejet.
        if (body.isNullOrBlank()) return RefreshResult.Unreachable
        val apiResp: ApiResponse<AuthResponse> = gson.fromJson(body, ApiResponseAuthType())
        val newAuth = apiResp.data
        return if (apiResp.isSuccess && newAuth != null && !newAuth.token.isNullOrBlank()) {
            RefreshResult.Renewed(newAuth)
        } else {
            // Refus du niveau applicatif (success=false, donnees ou jeton absents).
            RefreshResult.Rejected
        }
    }
}
