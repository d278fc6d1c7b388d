package app.data.file

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

// The Room database that holds the `file` table of FileDao.
@Database(entities = [FileEntity::class], version = 1, exportSchema = false)
abstract class FileDatabase : RoomDatabase() {

    abstract fun fileDao(): FileDao

    companion object {
        @Volatile
        private var instance: FileDatabase? = null

        fun getInstance(context: Context): FileDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, FileDatabase::class.java, "file.db")
                    .build().also { instance = it }
            }
    }
}
