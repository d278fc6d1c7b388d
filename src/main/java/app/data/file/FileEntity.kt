/*
 * Room entity mapping one row of the "file" table, with a generated key and file metadata.
 */
package app.data.file

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "file")
class FileEntity {
    /**
     * Left at 0, Room treats the key as unset and assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var recordId: Int = 0

    var type: Int = 0

    var sortOrder: Int = 0

    var enabled: Boolean = false

    var checked: Boolean = false

    var name: String = ""

    var content: String = ""

    var fileSize: Long? = 0

    var lastModified: Long? = 0

    var filePath: String = ""

    var hash: String = ""

}
