/*
 * Sends an SMS code request and a phone-and-code login through the repository off the calling
 * thread, publishing each success or error message to LiveData fields.
 */
package com.selnorio.eidnk.login

import androidx.lifecycle.MutableLiveData
import app.login.repository.LoginRepository
import com.weltetia.spxxmvtiw.LoginResult
import com.core.model.result.Result
import com.core.mvvm.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel(private val repository:LoginRepository) : BaseViewModel(){
    val smsResult = MutableLiveData<Any?>()
    val loginResult = MutableLiveData<LoginResult?>()
    /**
     * Both calls share this field, so it holds the latest failure from either, or null when the
     * exception has no message.
     */
    val errorMessage = MutableLiveData<String?>()

    fun sendSms(headers:MutableMap<String,Any>, phone:String,type:String) = launch {
        // The repository call runs on the IO dispatcher, and the result is handled once
        // withContext returns.
        val result = withContext(Dispatchers.IO){ repository.getSMS(headers,phone,type) }
        when (result){
            is Result.Success -> smsResult.value = result.data
            is Result.Error -> errorMessage.value = result.exception.message
        }
    }

    fun login(map:MutableMap<String,Any>, phone:String,code:String) = launch{
        // The same IO handoff as sendSms.
        val result = withContext(Dispatchers.IO){repository.login(map,phone,code)}
        when (result){
            is Result.Success -> loginResult.value = result.data
            is Result.Error -> errorMessage.value = result.exception.message
        }
    }

}
