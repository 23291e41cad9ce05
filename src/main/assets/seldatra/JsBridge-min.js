// The page side of the app's JS bridge (app.browser.bridge): IDDApp.
// A call is queued and announced by loading idaddyjs://__QUEUE_MESSAGE__/; the app then runs
// IDDApp._fetchQueue(), which hands the queue back as idaddyjs://return/_fetchQueue/<json>.
// The app's messages arrive through IDDApp._handleMessageFromNative(json); a callback stays, as
// some calls answer more than once (share.launch: its start, then its result).
// The app joins these lines without newlines: every statement ends with a semicolon.
(function () {
  if (window.IDDApp) { return; }
  var queue = [], callbacks = {}, handlers = {}, uid = 1;
  var frame = document.createElement('iframe');
  frame.style.display = 'none';
  document.documentElement.appendChild(frame);
  function send(message, callback) {
    if (callback) { var id = 'cb_' + (uid++) + '_' + new Date().getTime(); callbacks[id] = callback; message.callbackId = id; }
    queue.push(message);
    frame.src = 'idaddyjs://__QUEUE_MESSAGE__/';
  }
  window.IDDApp = {
    callHandler: function (name, data, callback) { send({ handlerName: name, data: data == null ? null : JSON.stringify(data) }, callback); },
    registerHandler: function (name, handler) { handlers[name] = handler; },
    _fetchQueue: function () {
      var json = JSON.stringify(queue); queue = [];
      frame.src = 'idaddyjs://return/_fetchQueue/' + encodeURIComponent(json);
    },
    _handleMessageFromNative: function (json) {
      var m = JSON.parse(json);
      if (m.responseId) {
        var cb = callbacks[m.responseId];
        if (cb) { cb(m.responseData); }
        return;
      }
      var reply = m.callbackId ? function (data) { send({ responseId: m.callbackId, responseData: data }); } : function () {};
      var h = handlers[m.handlerName];
      if (h) { h(m.data, reply); }
    }
  };
  var ready = document.createEvent('Events');
  ready.initEvent('IDDAppReady', false, false);
  document.dispatchEvent(ready);
})();
