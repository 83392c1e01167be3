/*
 * Stores noise readings in a SQLite table and measures live levels from the microphone. Writes run
 * on Dispatchers.IO and then bump the version StateFlow, which records() maps to a fresh query, so
 * collectors get the whole list again after each insert or delete. levels() makes one AudioRecord
 * per collection and keeps reading while the volatile recorder field still points to it.
 */
package repository

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import model.NoiseRecord

/** The stored noise records (SQLite) and the live decibel readings from the microphone. */
@Singleton
class NoiseRepository @Inject constructor(@ApplicationContext context: Context) {
    private val database = object : SQLiteOpenHelper(context, "noise_records.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, decibel INTEGER NOT NULL, timestamp INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /** Bumped after each insert and delete, so records() reads the table again. */
    private val version = MutableStateFlow(0)

    @Volatile
    private var recorder: AudioRecord? = null

    /** Newest first. */
    fun records(): Flow<List<NoiseRecord>> = version.map {
        // use closes the cursor once the list is built, or if building it fails; each row is read
        // by position into a NoiseRecord.
        database.readableDatabase.rawQuery("SELECT decibel, timestamp FROM records ORDER BY timestamp DESC", null).use { cursor ->
            List(cursor.count) { i ->
                cursor.moveToPosition(i)
                NoiseRecord(decibel = cursor.getInt(0), timestamp = cursor.getLong(1))
            }
        }
    }.flowOn(Dispatchers.IO)

    suspend fun insert(record: NoiseRecord) {
        withContext(Dispatchers.IO) {
            val values = ContentValues().apply {
                put("decibel", record.decibel)
                put("timestamp", record.timestamp)
            }
            database.writableDatabase.insert("records", null, values)
        }
        // Bumped only after the write has returned, so the query that the bump triggers already
        // sees the change.
        version.update { it + 1 }
    }

    suspend fun delete(timestamp: Long) {
        withContext(Dispatchers.IO) {
            // Removes every row with this timestamp, not only one.
            database.writableDatabase.delete("records", "timestamp = ?", arrayOf(timestamp.toString()))
        }
        version.update { it + 1 }
    }

    /**
     * Reads the microphone (16-bit PCM, mono) until stop() and emits one decibel value per buffer:
     * 20·log10 of the buffer's RMS amplitude, never below 0. The caller holds RECORD_AUDIO.
     */
    @SuppressLint("MissingPermission")
    fun levels(): Flow<Int> = flow {
        // Minimum size in bytes; with 16-bit samples that is size / 2 shorts, which is the buffer
        // length below.
        val size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        // Published before reading starts; a later levels() collection overwrites it, and the
        // identity check then ends this loop as well.
        recorder = record
        val buffer = ShortArray(size / 2)
        try {
            record.startRecording()
            while (recorder === record) {
                val read = record.read(buffer, 0, buffer.size)
                // A zero or negative result, meaning no data or an error code, emits nothing, and
                // the loop reads again.
                if (read > 0) emit(decibel(buffer, read))
            }
        } finally {
            // Reached on stop(), on cancellation of the collector and on failure alike.
            record.release()
        }
    }.flowOn(Dispatchers.IO).takeWhile { recorder != null } // drops readings still buffered at stop()

    /** Ends the reading of levels(), which then releases its AudioRecord. */
    fun stop() {
        recorder = null
    }

    /**
     * For count samples of amplitude A the sum is count·A², so the RMS is A: A = 1000 gives
     * 20·log10(1000) = 60. Silence gives log10(0) = −∞, which is raised to 0. count is above zero
     * because levels() calls this only when read > 0.
     */
    private fun decibel(buffer: ShortArray, count: Int): Int {
        var sum = 0.0
        for (i in 0 until count) sum += buffer[i].toDouble() * buffer[i]
        return (20 * log10(sqrt(sum / count))).coerceAtLeast(0.0).toInt()
    }

    private companion object {
        const val SAMPLE_RATE = 44100
    }
}
