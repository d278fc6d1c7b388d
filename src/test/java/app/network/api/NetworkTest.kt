/*
 * Runs network calls against a LocalServer through the view models and services from the Koin
 * graph. It waits in real time for OkHttp's threads while advancing the main looper. The base URL
 * reaches the app through the system property kimmai.api.base: it is set to the server before each
 * test and reset to a fixed local address afterwards. The tests cover the agreement links saved at
 * splash, server refusals, a per-request header, image recognition and failing calls.
 */
package app.network.api

import android.os.Looper
import app.common.util.MmkvUtils
import app.remote.internal.api.BaseApiClient
import app.remote.internal.api.RemoteApiHolder
import com.core.model.result.Result
import com.main.viewmodel.FeedbackViewModel
import com.selnorio.eidnk.login.LoginViewModel
import com.selnorio.eidnk.photo.RecognitionViewModel
import com.weltetia.spxxmvtiw.FeedbackRequest
import com.xy.weather.kimmai.ui.splash.SplashActivity
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.Duration
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.LocalServer

/** The network layer through MainApplication's Koin graph against the local server stand-in, where the screens' tests
 * (login, feedback, settings, weather, photo) do not reach: agreements, refusals, Baidu answers and errors. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private lateinit var server: LocalServer

    @Before fun start() {
        server = LocalServer().start()
        System.setProperty("kimmai.api.base", server.baseUrl)
    }

    @After fun stop() {
        server.stop()
        System.setProperty("kimmai.api.base", "http://127.0.0.1:9/")
    }

    /**
     * Resolves T from the global Koin container the application started, so the objects under test
     * are the ones the app itself wires together.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Real time for OkHttp's threads, the main looper idled in between. */
    private fun settle(job: Job? = null, millis: Long = 20000) { // the sandbox's first call can take seconds
        // Runs at most millis / 50 rounds. Each round sleeps 25 ms of real time and then advances
        // the main looper by 50 ms, so the default of 20000 gives 400 rounds. It returns early
        // once the given job completes; without a job it runs every round.
        for (i in 0 until millis / 50) {
            if (job?.isCompleted == true) return
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test fun agreementListFromTheSplash() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // There is no job to wait on here, so the fixed 1000 ms window (20 rounds) is what lets
        // the splash's agreement request finish.
        settle(millis = 1000)
        // The saved links are this server's base URL plus relative paths, so the stored values
        // come from its answer.
        assertEquals(server.baseUrl + "h5/privacy.html", MmkvUtils.getString("privacy_agreement"))
        assertEquals(server.baseUrl + "h5/detailed_list.html", MmkvUtils.getString("detailed_list_agreement"))
    }

    /** Answers the screens' own checks never let through: the server's non-200 code reaches the view model. */
    @Test fun serverRefusalsComeBackAsResultError() {
        val login = koin<LoginViewModel>()
        // sendSms returns the request's Job, so settle stops as soon as the call ends. The refusal
        // text shown comes back from the server.
        settle(login.sendSms(mutableMapOf("reqAppSource" to "jmtq"), "12345", "login"))
        assertEquals("手机号格式错误", login.errorMessage.value)
        val feedback = koin<FeedbackViewModel>()
        settle(feedback.submit(FeedbackRequest()))
        assertTrue(feedback.errorMessage.value!!.endsWith("反馈内容不能为空"))
        // The refused feedback was not recorded by the server.
        assertTrue(server.feedback.isEmpty())
        // The service is called directly with an empty second argument. Code 400 with null data
        // shows the refusal arrives as a normal response rather than as an exception.
        val token = runBlocking { RemoteApiHolder(1).getService().touristsRegisterOrGetInfo(mapOf("appSource" to "jmtq"), "") }
        assertEquals(400 to null, token.code to token.data)
    }

    @Test fun eachRequestCarriesItsOwnRequestTime() {
        val sent = ArrayList<String?>()
        // The anonymous subclass adds an interceptor in configureClient and exposes
        // createOkHttpClient, so the header it records is the value already set on the request
        // when it runs.
        val http = object : BaseApiClient() {
            override fun configureClient(builder: OkHttpClient.Builder) {
                builder.addInterceptor { chain -> sent.add(chain.request().header("reqtime")); chain.proceed(chain.request()) }
            }
            fun http() = createOkHttpClient()
        }.http()
        // The 20 ms pause before each call puts the two requests at different times. Equal headers
        // would therefore mean the value was fixed when the client was built.
        repeat(2) { Thread.sleep(20); http.newCall(Request.Builder().url(server.baseUrl).build()).execute().close() }
        assertNotEquals(sent[0], sent[1])
    }

    @Test fun recognitionComputedFromTheImageAndBaiduErrorsAsResultError() {
        val image = BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB).apply {
            // Fills the 6×4 image with a single colour. The image is then PNG-encoded and
            // Base64-encoded into the body's image field.
            for (x in 0 until 6) for (y in 0 until 4) setRGB(x, y, 0xC82828)
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        val body = hashMapOf("image" to Base64.getEncoder().encodeToString(png))
        val vm = koin<RecognitionViewModel>()
        // The colour name in the result follows from the pixels set above, not from a canned
        // answer.
        settle(vm.carIdenty("token", body))
        assertEquals("红色", vm.carIdenty.value!!.color_result)

        val api = koin<ApiService>()
        // With an empty token the server answers in its error form, and the service maps that to
        // Result.Error instead of a success.
        assertTrue(runBlocking { api.carIdenty("", body) } is Result.Error) // Baidu's {error_code, error_msg}
        assertTrue(runBlocking { api.redWine("token", hashMapOf()) } is Result.Error)
        server.stop() // the Result of a failing call
        // With the server stopped, the connection fails, and the IOException comes back wrapped in
        // Result.Error instead of being thrown.
        val failed = runBlocking { api.feedback(FeedbackRequest().apply { content = "x" }) }
        assertTrue((failed as Result.Error).exception is IOException)
    }
}
