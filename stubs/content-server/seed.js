// Idempotent seed: uploads images/*.png and one JSON file per refCode of content.json, and upserts one AppXML row per refCode.
const fs = require('fs');
const path = require('path');

const api = 'http://localhost:1337/parse';
const headers = { 'X-Parse-Application-Id': 'selfiecamera', 'X-Parse-Master-Key': 'selfiecamera-master' };

async function call(method, url, body, type) {
  const res = await fetch(api + url, {
    method,
    headers: { ...headers, 'Content-Type': type || 'application/json' },
    body: type ? body : body && JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(method + ' ' + url + ': ' + res.status + ' ' + JSON.stringify(json));
  return json;
}

// With preserveFileName the stored name is the given name, so a re-upload replaces the file.
function upload(name, data, type) {
  return call('POST', '/files/' + name, data, type);
}

async function main() {
  const dir = path.join(__dirname, 'images');
  for (const name of fs.readdirSync(dir).filter(n => n.endsWith('.png'))) {
    await upload(name, fs.readFileSync(path.join(dir, name)), 'image/png');
  }
  const content = JSON.parse(fs.readFileSync(path.join(__dirname, 'content.json'), 'utf8'));
  for (const key of Object.keys(content)) {
    const refCode = Number(key);
    const file = await upload(key + '.json', JSON.stringify(content[key]), 'application/json');
    const row = { refCode, jsonFile: { __type: 'File', name: file.name }, jsonChangeTag: '1' };
    const where = encodeURIComponent(JSON.stringify({ refCode }));
    const found = (await call('GET', '/classes/AppXML?where=' + where)).results;
    if (found.length === 0) {
      await call('POST', '/classes/AppXML', row);
    } else {
      await call('PUT', '/classes/AppXML/' + found[0].objectId, row);
    }
  }
  console.log('seeded ' + Object.keys(content).length + ' AppXML rows');
}

main().catch(e => { console.error(e.message); process.exit(1); });
