// Calls the app makes into the page: hdk.fireResult (results of bridge calls), msgNotify (app
// events, e.g. 'back') and msgBroadcast (messages from jsbinding_message.notify and tab selection).
var hdk = {
    nextId: 1,
    callbacks: {},
    // Returns the id to pass as a bridge call's first argument; its result arrives with that id.
    callback: function (fn) {
        var id = hdk.nextId++;
        hdk.callbacks[id] = fn;
        return id;
    },
    fireResult: function (id, code, data) {
        var fn = hdk.callbacks[id];
        delete hdk.callbacks[id];
        show('result ' + id + ': ' + code + (data ? ' ' + data : ''));
        if (fn) {
            fn(code, data);
        }
    }
};

function show(text) {
    var log = document.getElementById('log');
    if (log) {
        log.textContent = text + '\n' + log.textContent;
    }
}

function msgNotify(from, event, data) {
    show('msgNotify ' + from + ' ' + event + ' ' + data);
    if (event === 'back' && window.onNativeBack) {
        window.onNativeBack();
    }
}

function msgBroadcast(message) {
    show('msgBroadcast ' + message);
}

function value(id) {
    return document.getElementById(id).value;
}
