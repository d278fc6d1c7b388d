package com.camera.service

import app.data.file.FileDao
import app.data.file.FileDatabase
import app.data.file.FileEntity
import com.galrorix.jbvu.MainApplication

/**
 * Access to the stored recognition records (Room table `file`).
 */
class CameraService private constructor() {

    class FileService(private val dao: FileDao) {
        /** Stores the record; returns its row id. */
        suspend fun insertFile(file: FileEntity): Long = dao.insert(file)
    }

    fun fileService(): FileService = FileService(FileDatabase.getInstance(MainApplication.CONTEXT).fileDao())

    companion object {
        private val service by lazy { CameraService() }
        fun getInstance(): CameraService = service
    }
}
