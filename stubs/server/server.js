// Stand-in for the app's backend: a small working stub server. It serves every path of
// JbRetrofitService (form fields in, {code, message, result} out, see shared API.md) and the
// socket.io robot chat, on one port (env PORT, default 9000). All state is held in memory.
'use strict';
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');
const png = require('./png');

const load = (name) => require(`./data/${name}.json`);
const NEWS = load('news'), WORDS = load('words'), BANNERS = load('banners'), QUESTIONS = load('questions');
const LEVELS = load('levels'), FUNDS = load('funds'), VERSION = load('version');
const PORT = Number(process.env.PORT) || 9000;

// ---------- state ----------
const users = new Map();      // mobile -> {uuid, mobile, pwd, imei, assessment, level, trades}
const sessions = new Map();   // token -> uuid
const smsCodes = new Map();   // `${mobile}:${condition}` -> {code, expires}
const imageCodes = new Map(); // mobile -> {code, verified}
const feedback = [];
let tradeSeq = 100000;

// ---------- small helpers ----------
const r = (code, message, result = null) => ({ code, message, result });
const NOUSER = r(401, '请先登录');
const NOASSESS = '请先完成风险测评';
const MOBILE = /^1\d{10}$/;
const num2 = (n) => Math.round(n * 100) / 100;
const fix2 = (n) => num2(n).toFixed(2);
const randStr = (n, chars) => Array.from({ length: n }, () => chars[crypto.randomInt(chars.length)]).join('');
const pageOf = (list, page, size) => list.slice((page - 1) * size, page * size);
const int = (v, dflt) => (Number.isFinite(parseInt(v)) ? parseInt(v) : dflt);
const same = (a, b) => String(a ?? '').trim().toLowerCase() === String(b ?? '').trim().toLowerCase();
const byUuid = (id) => (id ? [...users.values()].find((u) => u.uuid === id) : undefined);
// User lookup: the session of the token header, else a useruuid / user_id field.
const userOf = (c) => byUuid(sessions.get(c.h.token)) || byUuid(c.f.useruuid) || byUuid(c.f.user_id) || null;
const abs = (c, p) => (p && p.startsWith('/') ? `http://${c.host}${p}` : p);
function login(u) {
  const token = crypto.randomBytes(16).toString('hex');
  sessions.set(token, u.uuid);
  return { mobile: u.mobile, token, uuid: u.uuid };
}

// ---------- dates and prices ----------
// Days are whole UTC day numbers; NAV dates are weekdays up to "today" (real date or env STUB_TODAY).
const DAY = 864e5;
const dayOf = (s) => Math.round(Date.parse(s + 'T00:00:00Z') / DAY);
const dateOf = (d) => new Date(d * DAY).toISOString().slice(0, 10);
const ORIGIN = dayOf('2015-01-05');
const isDate = (s) => /^\d{4}-\d\d-\d\d$/.test(s || '') && dayOf(s) > ORIGIN;
let fixedToday = isDate(process.env.STUB_TODAY) ? process.env.STUB_TODAY : ''; // '' = the real date
function today() {
  if (fixedToday) return dayOf(fixedToday);
  const n = new Date();
  return Math.round(Date.UTC(n.getFullYear(), n.getMonth(), n.getDate()) / DAY);
}
const isTrading = (d) => ((d + 4) % 7) % 6 !== 0; // day 0 (1970-01-01) was a Thursday; skip Sat/Sun
const prevDate = (d) => { do d--; while (!isTrading(d)); return d; };
let navCache = {};
function navDates() {
  const t = today();
  if (navCache.t !== t) {
    navCache = { t, a: [] };
    for (let d = ORIGIN; d <= t; d++) if (isTrading(d)) navCache.a.push(d);
  }
  return navCache.a;
}
const latest = () => navDates().at(-1);
const stamp = () => `${dateOf(today())} ${new Date().toTimeString().slice(0, 8)}`;

const SERIES = {}; // code -> fund or index, with dp = decimals of its price
for (const s of FUNDS.funds) SERIES[s.code] = { ...s, dp: 4 };
for (const s of FUNDS.indices) SERIES[s.code] = { ...s, dp: 2, index: true };
const fund = (code) => SERIES[code];
// A seeded uniform number in [0,1) from a string (FNV-1a plus a mix).
function seeded(str) {
  let h = 2166136261;
  for (let i = 0; i < str.length; i++) h = Math.imul(h ^ str.charCodeAt(i), 16777619);
  h = Math.imul(h ^ (h >>> 15), 2246822507);
  return ((h ^ (h >>> 13)) >>> 0) / 4294967296;
}
const closes = new Map(); // code -> closes by day from ORIGIN, extended on demand
// The price (fund NAV or index close) on day d: a seeded random walk around the trend base·e^(mu·t),
// pulled back towards it a little each day so prices stay plausible; the same on every run.
function close(code, d) {
  const s = SERIES[code];
  let a = closes.get(code);
  if (!a) closes.set(code, (a = [s.base]));
  const i = Math.max(0, d - ORIGIN);
  while (a.length <= i) {
    const day = ORIGIN + a.length;
    let v = a[a.length - 1];
    if (isTrading(day)) {
      let z = 0;
      for (let k = 0; k < 4; k++) z += seeded(`${code}:${day}:${k}`);
      const gap = Math.log(v / s.base) - (s.mu * (day - ORIGIN) * 5) / 7;
      v *= Math.exp(s.mu + s.sigma * (z - 2) * 1.732 - 0.01 * gap);
    }
    a.push(v);
  }
  return +a[i].toFixed(s.dp);
}
function candle(code, d) {
  const s = SERIES[code], c = close(code, d), u = (k) => seeded(`${code}:${d}:c${k}`);
  const open = close(code, prevDate(d)) * (1 + (u(0) - 0.5) * s.sigma);
  const f = (x) => +x.toFixed(s.dp);
  return { date: dateOf(d), open: f(open), high: f(Math.max(open, c) * (1 + u(1) * s.sigma / 2)),
    low: f(Math.min(open, c) * (1 - u(2) * s.sigma / 2)), close: c, volume: Math.round(s.volume * (0.6 + 0.8 * u(3))) };
}

// ---------- portfolio maths ----------
const levelOf = (n) => LEVELS.find((l) => l.risklevel === n);
const levelFor = (score) => LEVELS.find((l) => score >= l.min && score <= l.max) || LEVELS.at(-1);
const model = (u) => levelOf(u.assessment.risklevel).weights; // fund code -> percent
// Units held per fund, counting trades booked on or before day.
function units(u, day = Infinity) {
  const h = {};
  for (const t of u.trades) if (t.day <= day) for (const l of t.legs) h[l.code] = (h[l.code] || 0) + l.units;
  for (const k in h) if (h[k] < 1e-9) delete h[k];
  return h;
}
const worth = (h, d) => Object.entries(h).reduce((s, [c, n]) => s + n * close(c, d), 0);
function weights(h, d) { // fund code -> percent of market value
  const tot = worth(h, d), w = {};
  for (const [c, n] of Object.entries(h)) w[c] = tot ? (n * close(c, d) * 100) / tot : 0;
  return w;
}
// The return on NAV date d: units held on the previous NAV date times the NAV change.
function dayReturn(u, d) {
  const p = prevDate(d);
  return Object.entries(units(u, p)).reduce((s, [c, n]) => s + n * (close(c, d) - close(c, p)), 0);
}
// Daily return rows, newest first, for NAV dates after the first purchase; type 3 = 7 days, 4 = 30 days.
function dailyRows(u, type) {
  if (!u.trades.length) return [];
  const t0 = u.trades[0].day, from = type === 3 ? today() - 7 : type === 4 ? today() - 30 : -Infinity;
  return navDates().filter((d) => d > t0 && d > from).map((d) => ({ d, money: dayReturn(u, d) })).reverse();
}
// Why the holdings should be adjusted ("" if they need not): a changed risk level, or a drift over 5 points.
function adjustReason(u) {
  const h = units(u);
  if (!u.assessment || !Object.keys(h).length) return '';
  if (u.level !== u.assessment.risklevel) {
    return `您的风险等级已由“${levelOf(u.level).name}”变为“${u.assessment.risklevelname}”，建议按新等级调整组合。`;
  }
  const cur = weights(h, latest()), w = model(u);
  let worst = null;
  for (const c of new Set([...Object.keys(w), ...Object.keys(cur)])) {
    const gap = Math.abs((cur[c] || 0) - (w[c] || 0));
    if (gap > 5 && (!worst || gap > worst.gap)) worst = { c, gap };
  }
  return worst ? `${fund(worst.c).name}当前占比${fix2(cur[worst.c] || 0)}%，目标占比${fix2(w[worst.c] || 0)}%，` +
    `偏离${fix2(worst.gap)}个百分点，建议调仓。` : '';
}
function book(u, type, legs) {
  const t = { assetId: String(++tradeSeq), type, portfolioName: levelOf(u.assessment.risklevel).portfolioName,
    status: '已确认', date: stamp(), day: latest(), legs,
    money: legs.reduce((s, l) => s + Math.abs(l.money), 0), commission: legs.reduce((s, l) => s + l.commission, 0) };
  u.trades.push(t);
  u.level = u.assessment.risklevel; // the level the holdings are now built for
  return t;
}
const tradeRow = (t) => ({ assetId: t.assetId, type: t.type, portfolioName: t.portfolioName, status: t.status,
  money: fix2(t.money), date: t.date, commission: fix2(t.commission) });
const assessOut = (a) => ({ risklevel: a.risklevel, risklevelname: a.risklevelname, description: a.description });
// A portfolio item: held funds at current weight, else the model weights of the user's level.
function portfolioItems(u) {
  const h = units(u), L = latest(), w = Object.keys(h).length ? weights(h, L) : model(u);
  return Object.entries(w).map(([code, p]) => ({ code, name: fund(code).name, typename: fund(code).typename,
    proportion: num2(p), money: fix2((h[code] || 0) * close(code, L)) }));
}

// ---------- news ----------
const newest = (a, b) => b.time.localeCompare(a.time);
const count = (text, words) => words.reduce((s, w) => s + text.split(w).length - 1, 0);
function sentiment(text) { // [bullish %, bearish %] from the word list
  const p = count(text, WORDS.bull), n = count(text, WORDS.bear), bull = p + n ? Math.round((1000 * p) / (p + n)) / 10 : 50;
  return [bull, Math.round((100 - bull) * 10) / 10];
}
const escRe = (s) => s.replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
function findNews(text) {
  const re = new RegExp(escRe(text), 'i');
  return NEWS.items.filter((n) => re.test(n.title) || re.test(n.content)).sort(newest);
}
const newsItem = (n) => ({ id: n.id, title: n.title, content: n.content, source: n.source,
  pubdate: n.time.slice(5), pubdate_1: n.time, head_img: n.img ? png.dataUri(png.solid(96, 64, n.img)) : null,
  sentencevalue: sentiment(n.content), clickType: false, browseType: false });

// ---------- codes ----------
function checkCodes(f, condition) { // '' when the SMS code and image code are right, else the message
  const m = (f.mobile || '').trim(), sms = smsCodes.get(`${m}:${condition}`), img = imageCodes.get(m);
  if (!sms || sms.expires < Date.now() || sms.code !== (f.smscode || '').trim()) return '短信验证码错误或已过期';
  if (!img || !img.verified || (f.imageCode !== undefined && !same(f.imageCode, img.code))) return '图形验证码错误';
  return '';
}
const cmpVer = (a, b) => {
  const x = String(a).split('.').map((s) => parseInt(s) || 0), y = String(b).split('.').map((s) => parseInt(s) || 0);
  for (let i = 0; i < Math.max(x.length, y.length); i++) if ((x[i] || 0) !== (y[i] || 0)) return (x[i] || 0) - (y[i] || 0);
  return 0;
};

// ---------- REST routes: path -> (ctx) => reply; ctx = {f: fields, h: headers, host, user()} ----------
const ROUTES = {
  // ----- account -----
  '/app/user/checkMobileExists.json': (c) => {
    const m = (c.f.mobile || '').trim();
    if (!MOBILE.test(m)) return r(400, '手机号格式错误', { exits: '0' });
    return users.has(m) ? r(200, '该手机号已注册', { exits: '1' }) : r(200, '该手机号未注册', { exits: '0' });
  },
  '/app/user/generateImageCode.json': (c) => {
    const m = (c.f.mobile || '').trim();
    if (!MOBILE.test(m)) return r(400, '手机号格式错误');
    const code = randStr(4, png.CODE_CHARS);
    imageCodes.set(m, { code, verified: false });
    console.log(`[IMAGE] mobile=${m} code=${code}`);
    return r(200, '获取成功', { data: png.dataUri(png.codeImage(code)) });
  },
  '/app/user/checkImageCode.json': (c) => {
    const img = imageCodes.get((c.f.mobile || '').trim());
    if (!img || !same(img.code, c.f.imageCode)) return r(400, '图形验证码错误');
    img.verified = true;
    return r(200, '验证成功');
  },
  '/app/mobile/sendsms.json': (c) => {
    const m = (c.f.mobile || '').trim(), cond = int(c.f.condition, 0);
    if (!MOBILE.test(m)) return r(400, '手机号格式错误');
    if (![1, 2, 3].includes(cond)) return r(400, '短信类型错误');
    if (cond === 1 && users.has(m)) return r(400, '该手机号已注册');
    if (cond !== 1 && !users.has(m)) return r(400, '该手机号未注册');
    if (!imageCodes.get(m)?.verified) return r(400, '请先完成图形验证');
    const code = randStr(6, '0123456789');
    smsCodes.set(`${m}:${cond}`, { code, expires: Date.now() + 5 * 60e3 });
    console.log(`[SMS] mobile=${m} condition=${cond} code=${code}`); // the SMS gateway stand-in
    return r(200, '发送成功');
  },
  '/app/user/registerBypwd.json': (c) => {
    const m = (c.f.mobile || '').trim(), pwd = c.f.password || '';
    if (!MOBILE.test(m)) return r(400, '手机号格式错误');
    if (users.has(m)) return r(400, '该手机号已注册');
    if (pwd.length < 6) return r(400, '密码格式错误');
    const bad = checkCodes(c.f, 1);
    if (bad) return r(400, bad);
    smsCodes.delete(`${m}:1`);
    const u = { uuid: crypto.randomUUID(), mobile: m, pwd, imei: '', assessment: null, level: null, trades: [] };
    users.set(m, u);
    return r(200, '注册成功', login(u));
  },
  '/app/user/loginByPassword.json': (c) => {
    const u = users.get((c.f.mobile || '').trim());
    if (!u || !c.f.password || u.pwd !== c.f.password) return r(400, '手机号或密码错误');
    if (c.f.imei) u.imei = c.f.imei;
    return r(200, '登录成功', login(u));
  },
  '/app/user/loginBysmscode.json': (c) => {
    const m = (c.f.mobile || '').trim(), u = users.get(m);
    if (!u) return r(400, '该手机号未注册');
    const bad = checkCodes(c.f, 2);
    if (bad) return r(400, bad);
    smsCodes.delete(`${m}:2`);
    return r(200, '登录成功', login(u));
  },
  '/app/user/forgetPwd.json': (c) => {
    const m = (c.f.mobile || '').trim(), u = users.get(m);
    if (!u) return r(400, '该手机号未注册');
    if ((c.f.newpwd || '').length < 6) return r(400, '密码格式错误');
    const bad = checkCodes(c.f, 3);
    if (bad) return r(400, bad);
    smsCodes.delete(`${m}:3`);
    u.pwd = c.f.newpwd;
    return r(200, '密码重置成功');
  },
  '/app/user/modifyPwd.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    if (u.pwd !== c.f.oldpwd) return r(400, '原密码错误');
    if ((c.f.newpwd || '').length < 6) return r(400, '新密码格式错误');
    u.pwd = c.f.newpwd;
    for (const [t, id] of sessions) if (id === u.uuid) sessions.delete(t); // log out everywhere
    return r(200, '修改成功，请重新登录');
  },
  '/app/user/logout.json': (c) => {
    sessions.delete(c.h.token);
    return r(200, '退出成功');
  },
  '/app/versioninfo/checkAppVersion.json': (c) => {
    const v = (c.f.version || '').trim() || (c.h.version || '').trim();
    const force = !v ? 0 : cmpVer(v, VERSION.min) < 0 ? 2 : cmpVer(v, VERSION.latest) < 0 ? 1 : 0;
    return r(200, force ? '发现新版本' : '已是最新版本', { isForceUpdating: force, versionCode: VERSION.versionCode,
      content: VERSION.content, platform: VERSION.platform, apkUrl: abs(c, VERSION.apkUrl), downloadPageUrl: abs(c, VERSION.downloadPageUrl) });
  },

  // ----- home and news -----
  '/app/timeaboutpic/queryList.json': (c) =>
    r(200, '获取成功', BANNERS.map((b, i) => ({ picurl: abs(c, `/stub/banner/${i + 1}.png`), piclink: abs(c, b.piclink), title: b.title }))),
  '/app/news/getNewsFlashes.json': (c) =>
    r(200, '获取成功', pageOf([...NEWS.flashes].sort(newest), Math.max(1, int(c.f.page, 1)), 10).map((x) => ({ content: x.content }))),
  '/app/news/getClassifyList.json': () => r(200, '获取成功', NEWS.classify.map((name) => ({ name }))),
  '/app/news/getNewsList.json': (c) => {
    const list = NEWS.items.filter((n) => n.classify === c.f.classify).sort(newest);
    return r(200, '获取成功', pageOf(list, Math.max(1, int(c.f.page, 1)), 10).map(newsItem));
  },
  '/app/news/searchNews.json': (c) => {
    const text = (c.f.text || '').trim(), st = c.f.startTag || '', et = c.f.endTag || '';
    if (!text) return r(200, '获取成功', []);
    const re = new RegExp(escRe(text), 'gi'), size = Math.min(50, Math.max(1, int(c.f.count, 10)));
    return r(200, '获取成功', pageOf(findNews(text), Math.max(1, int(c.f.page, 1)), size)
      .map((n) => ({ id: n.id, title: n.title.replace(re, (s) => st + s + et), source: n.source })));
  },
  '/tools/createShareImgByNewsId/sharedImage.jpeg': (c) => {
    const n = NEWS.items.find((x) => x.id === c.f.news_id);
    if (!n) return r(404, '新闻不存在');
    // A card: the news id, and a red/green bar of its bullish/bearish split.
    const card = new png.Canvas(240, 120, png.hex(n.img || '#34495e')), bull = sentiment(n.content)[0];
    card.text(n.id, 20, 20, 6, [255, 255, 255]);
    card.rect(18, 84, 204, 18, [255, 255, 255]);
    card.rect(20, 86, 200, 14, [46, 160, 67]);
    card.rect(20, 86, Math.round(2 * bull), 14, [214, 69, 65]);
    return r(200, '获取成功', { base64Data: png.dataUri(card.png()) });
  },

  // ----- risk quiz -----
  '/app/assessmentquestion/queryQuestionList.json': () => {
    const qs = [...QUESTIONS].sort((a, b) => a.sortorder - b.sortorder);
    return r(200, '获取成功', qs.map((q, i) => ({ id: q.id, question: q.question, sortorder: q.sortorder,
      answerVOList: q.answers.map((a) => ({ id: a.id, optionname: a.optionname, nextid: qs[i + 1]?.id ?? 0 })) })));
  },
  '/app/assessmentresult/getAssessmentResult.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    let body;
    try { body = JSON.parse(c.f.result || ''); } catch { return r(400, '测评数据格式错误'); }
    const list = Array.isArray(body) ? body : body?.result;
    if (!Array.isArray(list)) return r(400, '测评数据格式错误');
    let score = 0;
    for (const q of QUESTIONS) {
      const mine = list.filter((a) => String(a?.questionid) === String(q.id));
      const a = mine.length === 1 && q.answers.find((x) => String(x.id) === String(mine[0].answerid));
      if (!a) return r(400, '请完成全部题目');
      score += a.score;
    }
    if (list.length !== QUESTIONS.length) return r(400, '请完成全部题目');
    const lv = levelFor(score);
    u.assessment = { risklevel: lv.risklevel, risklevelname: lv.name, description: lv.description, score,
      selectKey: body?.selectResult?.selectKey || '' };
    return r(200, '测评完成', assessOut(u.assessment));
  },
  '/app/assessmentlevel/queryByUserid.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    return u.assessment ? r(200, '获取成功', assessOut(u.assessment)) : r(300, '您还未进行风险测评');
  },

  // ----- portfolio and trades -----
  '/app/percentportfolio/queryInvestmentPortfolio.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    if (!u.assessment) return r(300, NOASSESS);
    return r(200, '获取成功', { portfolioDesc: levelOf(u.assessment.risklevel).portfolioDesc,
      portfolioList: portfolioItems(u).map(({ money, ...p }) => p) });
  },
  '/app/investdetail/currentPortfolioDetailList.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    return r(200, '获取成功', Object.keys(units(u)).length ? portfolioItems(u) : []);
  },
  '/user/assetinvest/doPurchase.json': (c) => {
    const u = c.user(), sum = Number(c.f.sumAmount);
    if (!u) return NOUSER;
    if (!(sum > 0)) return r(400, '购买金额错误');
    if (!u.assessment) return r(300, NOASSESS);
    const L = latest();
    book(u, '购买', Object.entries(model(u)).map(([code, w]) => {
      const money = (sum * w) / 100, commission = money * fund(code).rate;
      return { code, money, commission, units: (money - commission) / close(code, L) };
    }));
    return r(200, `购买成功，金额${fix2(sum)}元`);
  },
  // Also generatePortfolio (no caller): rebalance to the model weights, commission on the traded difference.
  '/task/userintelligentadjust/generatePortfolio.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    if (!u.assessment) return r(300, NOASSESS);
    const h = units(u), L = latest(), w = model(u), V = worth(h, L);
    if (!V) return r(400, '请先购买');
    const codes = [...new Set([...Object.keys(h), ...Object.keys(w)])];
    const diff = (code) => (V * (w[code] || 0)) / 100 - (h[code] || 0) * close(code, L);
    const fee = codes.reduce((s, code) => s + Math.abs(diff(code)) * fund(code).rate, 0), after = V - fee;
    book(u, '调仓', codes.map((code) => {
      const nav = close(code, L), target = (after * (w[code] || 0)) / 100;
      return { code, money: target - (h[code] || 0) * nav, commission: Math.abs(diff(code)) * fund(code).rate,
        units: target / nav - (h[code] || 0) };
    }));
    return r(200, '调仓成功', { assets: num2(after) });
  },
  '/task/userintelligentadjust/queryIfRequireAdjust.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    return adjustReason(u) ? r(200, '建议调仓') : r(300, '无需调仓');
  },
  '/app/investmentPortfolioDesc/queryAdjustReason.json': (c) => {
    const u = c.user();
    return u ? r(200, '获取成功', adjustReason(u)) : NOUSER;
  },
  '/app/investdetail/portfolioAdjustCompare.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    const cur = weights(units(u), latest()), w = u.assessment ? model(u) : {};
    const side = (code, p) => (p ? { name: fund(code).name, proportion: fix2(p) + '%' } : null);
    return r(200, '获取成功', [...new Set([...Object.keys(cur), ...Object.keys(w)])]
      .map((code) => ({ beforevo: side(code, cur[code]), aftervo: side(code, w[code]) })));
  },
  '/user/asset/queryTradingRecord.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    const type = { 2: '购买', 3: '赎回', 4: '调仓' }[int(c.f.querytype, 1)];
    const list = u.trades.filter((t) => !type || t.type === type).reverse();
    return r(200, '获取成功', pageOf(list, Math.max(1, int(c.f.pageNo, 1)), Math.max(1, int(c.f.length, 10))).map(tradeRow));
  },
  '/user/asset/queryTradingRecordDetail.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    const t = u.trades.find((x) => x.assetId === String(c.f.assetId || '').trim());
    if (!t) return r(404, '交易记录不存在');
    return r(200, '获取成功', { portfolio: tradeRow(t), portfolioDetail: t.legs.filter((l) => Math.abs(l.money) >= 0.005)
      .map((l) => ({ portfolioName: fund(l.code).name, money: fix2(l.money), date: t.date, status: t.status })) });
  },

  // ----- assets and returns -----
  '/user/asset/queryHoardSituation.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    const h = units(u), L = latest(), P = prevDate(L), w = weights(h, L), before = units(u, P);
    return r(200, '获取成功', Object.keys(h).map((code) => ({ name: fund(code).name, proportion: fix2(w[code]) + '%',
      status: '已确认', dailyReturn: fix2((before[code] || 0) * (close(code, L) - close(code, P))) })));
  },
  '/task/usertotalassets/queryUserTotalAssets.json': (c) => {
    const u = c.user();
    return u ? r(0, '获取成功', { assets: num2(worth(units(u), latest())) }) : NOUSER;
  },
  '/task/userdailyreturn/queryYesterdayReturn.json': (c) => {
    const u = c.user();
    return u ? r(0, '获取成功', { money: num2(dayReturn(u, latest())) }) : NOUSER;
  },
  '/task/userdailyreturn/queryTotalReturn.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    return r(0, '获取成功', { money: num2(dailyRows(u, int(c.f.type, 2)).reduce((s, x) => s + x.money, 0)) });
  },
  '/task/userdailyreturn/queryDailyReturn.json': (c) => {
    const u = c.user();
    if (!u) return NOUSER;
    const rows = dailyRows(u, int(c.f.type, 2));
    const data = pageOf(rows, Math.max(1, int(c.f.pageNo, 1)), Math.max(1, int(c.f.length, 10)))
      .map((x) => ({ createTime: Date.parse(dateOf(x.d) + 'T00:00:00'), money: num2(x.money), remark: `${dateOf(x.d)} 日收益` }));
    return r(200, '获取成功', { total: num2(rows.reduce((s, x) => s + x.money, 0)), data: { data } });
  },
  // The cumulative return (%) of the middle level's model portfolio over the last year, paged from the newest.
  '/task/portfolioreturnrate/queryTendencyChartData.json': (c) => {
    const w = LEVELS[Math.floor(LEVELS.length / 2)].weights, t = today(), dates = navDates().filter((d) => d > t - 365);
    const value = (d) => Object.entries(w).reduce((s, [code, p]) => s + (p / 100) * (close(code, d) / close(code, dates[0])), 0);
    const page = Math.max(1, int(c.f.pageNo, 1)), len = Math.max(1, int(c.f.length, 10));
    const end = dates.length - (page - 1) * len;
    return r(200, '获取成功', dates.slice(Math.max(0, end - len), Math.max(0, end))
      .map((d) => ({ date: dateOf(d).slice(5), rate: num2((value(d) - 1) * 100) })));
  },
  '/app/feedback/save.json': (c) => {
    const type = int(c.f.type, 0), content = (c.f.content || '').trim();
    if (!(type >= 1 && type <= 3)) return r(400, '反馈类型错误');
    if ([...content].length < 10) return r(400, '最少十个字哦');
    feedback.push({ type, content, mobile: (c.f.mobile || '').trim(), uuid: c.user()?.uuid || null, time: stamp() });
    return r(0, '感谢您的反馈');
  },

  // ----- stub-only, for tests and runs -----
  '/stub/codes': (c) => {
    const m = (c.f.mobile || '').trim(), sms = (k) => smsCodes.get(`${m}:${k}`)?.code ?? null;
    return { sms: { 1: sms(1), 2: sms(2), 3: sms(3) }, image: imageCodes.get(m)?.code ?? null };
  },
  '/stub/feedback': () => ({ feedback }),
  '/stub/today': (c) => { // ?date=yyyy-mm-dd moves the stub's today (forward, so returns accrue); date= resets
    if (c.f.date !== undefined) fixedToday = isDate(c.f.date) ? c.f.date : '';
    return { today: dateOf(today()), latestNav: dateOf(latest()) };
  },
};

// ---------- robot chat (socket.io) ----------
const BAD = { code: '0', msg: '消息格式错误' };
const say = (result) => ({ code: '1', result, msg: '' });
const hint = (text) => say({ type: -2, data: text });
const choices = (items) => ({ code: '2', result: items, msg: '' });
const md = (d) => dateOf(d).slice(5);
const CHIPS = [
  ['我的持仓', '持仓'], ['我的收益', '收益'], ['基金产品', '基金'], ['上证K线', 'kline sh000001'],
  ['饼图', 'pie 股票=40 债券=35 货币=25'], ['柱状图', 'bar 一月=3 二月=5 三月=4'],
  ['折线图', 'line 周一=1.2 周二=1.5 周三=1.1'], ['表格', 'table cols=净值,涨跌 基金A=1.05,0.5% 基金B=2.31,-0.2%'],
  ['图片', 'image'], ['资讯', 'news 基金'], ['选择', 'choose 看上证=>kline sh000001|看创业板=>kline sz399006|随便聊聊'],
  ['提示', 'hint 这是一条提示'],
].map(([showtext, intent]) => ({ showtext, intent }));
const HELP = '可以问我：持仓、收益、基金，或基金/指数的名称和代码；命令：bar/pie/line 名称=数值 …，' +
  'table cols=列1,列2 名称=值1,值2 …，kline 代码，trend 代码，image 地址，video 地址 标题，news 关键词，choose a|b|c，hint 文字。';
const help = (text) => [say({ type: 1, data: text }), { code: '6', result: CHIPS, msg: '' }];

// "a=1 b=2" -> [[a, 1], [b, 2]] (null if any is not name=number)
function numPairs(args) {
  const p = args.map((t) => t.split(/=(.*)/s)).map(([k, v]) => [k, parseFloat(v)]);
  return p.length && p.every(([k, v]) => k && Number.isFinite(v)) ? p : null;
}
const findSeries = (q) => Object.values(SERIES).find((s) => same(s.code, q) || s.name === q);
function kline(s, n = 30) {
  const dates = navDates().slice(-Math.min(120, Math.max(2, n)));
  return say({ type: 10, data: { pTitle: `${s.name}（${s.code}）`, kData: dates.map((d) => candle(s.code, d)) } });
}
const trend = (s) => say({ type: 12, data: { pTitle: `${s.name}近20日走势`,
  kData: navDates().slice(-20).map((d) => ({ item: md(d), value: close(s.code, d) })) } });

const COMMANDS = {
  bar(args) {
    const p = numPairs(args);
    if (!p) return [hint('用法：bar 名称=数值 …，如 bar 一月=3 二月=5')];
    const tot = p.reduce((s, [, v]) => s + v, 0);
    return [say({ type: 8, data: { pTitle: '柱状图', kData: p.map(([, v]) => [v, tot ? num2((v * 100) / tot) : 0]),
      kData_label: p.map(([k]) => k) } })];
  },
  pie(args) {
    const p = numPairs(args);
    if (!p) return [hint('用法：pie 名称=数值 …，如 pie 股票=40 债券=60')];
    const vals = [num2(p.reduce((s, [, v]) => s + v, 0)), ...p.map(([, v]) => v)];
    return [say({ type: 9, data: { title: '饼图', ColLabel: ['合计', ...p.map(([k]) => k)], kData: vals, vData: vals.map(String) } })];
  },
  line(args) {
    const p = numPairs(args);
    if (!p) return [hint('用法：line 名称=数值 …，如 line 周一=1.2 周二=1.5')];
    return [say({ type: 12, data: { pTitle: '折线图', kData: p.map(([item, value]) => ({ item, value })) } })];
  },
  table(args) {
    const p = args.map((t) => t.split(/=(.*)/s));
    const head = p[0]?.[0] === 'cols' && p[0][1] !== undefined ? p.shift()[1].split(',') : null;
    if (!p.length || p.some(([k, v]) => !k || v === undefined)) return [hint('用法：table cols=列1,列2 名称=值1,值2 …')];
    const rows = p.map(([k, v]) => [k, ...v.split(',')]), n = head ? head.length : Math.max(...rows.map((x) => x.length - 1));
    return [say({ type: 7, data: { pTitle: '表格', ColLabel: ['名称', ...(head || Array.from({ length: n }, (_, i) => `列${i + 1}`))],
      kData: rows.map((x) => [x[0], ...Array.from({ length: n }, (_, i) => x[i + 1] ?? '')]) } })];
  },
  kline(args) {
    const s = args.length ? findSeries(args[0]) : SERIES.sh000001;
    return [s ? kline(s, int(args[1], 30)) : hint(`未找到代码或名称：${args[0]}`)];
  },
  trend(args) {
    const s = args.length ? findSeries(args[0]) : SERIES.sh000001;
    return [s ? trend(s) : hint(`未找到代码或名称：${args[0]}`)];
  },
  image: (args, ctx) => [say({ type: 5, url: args[0] || `http://${ctx.host}/stub/banner/1.png` })],
  video: (args) => [args[0] ? say({ type: 6, videourl: args[0], title: args.slice(1).join(' ') || '视频',
    head_img: png.dataUri(png.solid(96, 64, '#34495e')) }) : hint('用法：video 地址 [标题]')],
  news(args) {
    const found = args.length ? findNews(args.join(' ')) : [...NEWS.items].sort(newest);
    return [found.length ? say({ type: 11, data: found.slice(0, 10).map((n) => ({ title: n.title, id: n.id })) })
      : hint('未找到相关资讯')];
  },
  choose(args) { // items "a|b|c"; "label=>intent" makes a row whose tap sends intent
    const items = args.join(' ').split('|').map((s) => s.trim()).filter(Boolean)
      .map((s) => s.split('=>')).map(([showtext, intent]) => ({ showtext: showtext.trim(), intent: (intent ?? showtext).trim() }));
    return [items.length ? choices(items) : hint('用法：choose 选项1|选项2|…')];
  },
  hint: (args) => [hint(args.join(' ') || '提示')],
  help: () => help(HELP),
};
const ALIASES = { 柱状图: 'bar', 饼图: 'pie', 折线图: 'line', 表格: 'table', k线: 'kline', 走势: 'trend', 图片: 'image',
  视频: 'video', 新闻: 'news', 资讯: 'news', 选择: 'choose', 提示: 'hint', 帮助: 'help' };

function myHoldings(u) {
  if (!u) return hint('请先登录');
  const h = units(u), L = latest(), codes = Object.keys(h);
  if (!codes.length) return hint('您还没有持仓，可以先去购买');
  const vals = [worth(h, L), ...codes.map((code) => h[code] * close(code, L))].map(num2);
  return say({ type: 9, data: { title: '我的持仓', ColLabel: ['总资产', ...codes.map((code) => fund(code).name)],
    kData: vals, vData: vals.map(fix2) } });
}
function myReturns(u) { // one bar per NAV date over the last 7: [assets, daily return %]
  if (!u) return hint('请先登录');
  if (!u.trades.length) return hint('您还没有持仓，可以先去购买');
  const dates = navDates().filter((d) => d >= u.trades[0].day).slice(-7);
  return say({ type: 8, data: { pTitle: '近期收益', kData_label: dates.map(md), kData: dates.map((d) => {
    const base = worth(units(u, prevDate(d)), prevDate(d));
    return [num2(worth(units(u, d), d)), base ? num2((dayReturn(u, d) * 100) / base) : 0];
  }) } });
}
function fundTable() {
  const L = latest(), P = prevDate(L);
  return say({ type: 7, data: { pTitle: '基金产品', ColLabel: ['名称', '类型', '最新净值', '日涨跌'],
    kData: FUNDS.funds.map((f) => [f.name, f.typename, close(f.code, L).toFixed(4),
      fix2((close(f.code, L) / close(f.code, P) - 1) * 100) + '%']) } });
}

// Answers one text (typed, or the intent of a tapped item) with a list of replies.
function robot(text, u, host) {
  const [word = '', ...args] = text.split(/\s+/).filter(Boolean);
  const w = word.toLowerCase(), name = Object.hasOwn(ALIASES, w) ? ALIASES[w] : w;
  if (Object.hasOwn(COMMANDS, name)) return COMMANDS[name](args, { host });
  const hits = Object.values(SERIES).filter((s) => text.includes(s.name) || text.toLowerCase().includes(s.code));
  if (hits.length === 1) return [/走势|趋势/.test(text) ? trend(hits[0]) : kline(hits[0])];
  if (hits.length > 1) return [choices(hits.map((s) => ({ showtext: s.name, intent: `kline ${s.code}`, code: s.code })))];
  if (/持仓|资产/.test(text)) return [myHoldings(u)];
  if (/收益/.test(text)) return [myReturns(u)];
  if (/基金|产品/.test(text)) return [fundTable()];
  if (!text) return help('您好，我是演示机器人。' + HELP);
  return help(`收到：“${text}”（${[...text].length}个字）。我是演示机器人，暂时听不懂这句话，试试下面的命令吧。`);
}
// One "message" payload: a JSON string (or object) {type, text, select, user_id, token}.
function chat(payload, host) {
  let m = payload;
  try { if (typeof m === 'string') m = JSON.parse(m); } catch { return [BAD]; }
  if (!m || typeof m !== 'object' || ![1, 2].includes(Number(m.type))) return [BAD];
  let sel = m.select ?? m.selected;
  try { if (typeof sel === 'string') sel = JSON.parse(sel); } catch { return [BAD]; }
  if (Number(m.type) === 2 && (!sel || typeof sel !== 'object')) return [BAD];
  const text = Number(m.type) === 1 ? String(m.text ?? '').trim() : String(sel.intent || sel.showtext || '').trim();
  const u = byUuid(sessions.get(m.token)) || byUuid(m.user_id);
  return robot(text, u, host);
}

// ---------- HTTP ----------
function send(res, status, obj, type = 'application/json;charset=UTF-8') {
  const body = Buffer.isBuffer(obj) ? obj : Buffer.from(JSON.stringify(obj));
  res.writeHead(status, { 'Content-Type': type, 'Cache-Control': 'no-store', 'Content-Length': body.length });
  res.end(body);
}
async function handle(req, res) {
  const url = new URL(req.url, 'http://stub');
  const chunks = [];
  for await (const ch of req) chunks.push(ch);
  const f = Object.fromEntries(url.searchParams);
  for (const [k, v] of new URLSearchParams(Buffer.concat(chunks).toString('utf8'))) f[k] = v;
  const c = { f, h: req.headers, host: req.headers.host || `127.0.0.1:${PORT}`, user: () => userOf(c) };
  const banner = /^\/stub\/banner\/(\d+)\.png$/.exec(url.pathname), b = banner && BANNERS[banner[1] - 1];
  if (b) return send(res, 200, png.solid(320, 160, b.color, banner[1]), 'image/png');
  const route = ROUTES[url.pathname];
  if (!route) return send(res, 404, r(404, '接口不存在'));
  let out;
  try { out = route(c); } catch (e) { console.error(e); out = r(500, '服务器内部错误'); }
  send(res, 200, out);
}

const server = http.createServer((req, res) => handle(req, res).catch((e) => { console.error(e); res.destroy(); }));
// socket.io 4 answers /socket.io/ itself before the REST handler; allowEIO3 lets 1.x Java clients in too.
const io = new Server(server, { allowEIO3: true, serveClient: false, cors: { origin: '*' } });
io.on('connection', (socket) => {
  socket.on('message', (payload) => {
    for (const reply of chat(payload, socket.handshake.headers.host || `127.0.0.1:${PORT}`)) socket.emit('message', reply);
  });
});
server.listen(PORT, () => console.log(`listening on ${PORT}`));
