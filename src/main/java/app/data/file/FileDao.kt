/*
 * Inserts file rows through Room; a conflicting row is skipped and returns -1.
 */
package app.data.file

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface FileDao {

    /**
     * Returns the new row id, or -1 when the insert was ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: FileEntity): Long
}
