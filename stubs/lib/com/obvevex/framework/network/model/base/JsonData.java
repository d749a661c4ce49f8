// Stand-in for the obvevex framework's JsonData: base class of models carried as JSON.
package com.obvevex.framework.network.model.base;

public class JsonData {
    public JsonData() {
    }
}
